/*
 * Describes one circle admin by avatar URL, IM user id, integer role and name.
 */
package com.renbevan.provider.data.healthy.response

data class CircleAdminRes (
    val headImgUrl: String,
    val imUserId: String,
    val role: Int,
    val userName: String,
)
