/*
 * Pairs a groupIdIm with a username; both are read-only, non-null strings.
 */
package com.renbevan.provider.data.healthy.request

data class CircleAdminAddInfo(
    val groupIdIm: String,
    val username: String
)
