/*
 * Pairs a groupIdIm with a removeGroupIdIm, both read-only and non-null strings.
 */
package com.renbevan.provider.data.healthy.request

data class CircleAdminRemoveReq(
    val groupIdIm: String,
    val removeGroupIdIm: String
)
