/*
 * Carries a yes-or-no friend check together with the user it concerns.
 */
package com.renbevan.provider.data.healthy.response

data class IsFriendRes(
        val isFriend: Boolean,
        val userId: Long
)
