/*
 * Holds one groupIdIm plus a list of CircleAdminAddInfo entries, each with its own groupIdIm.
 */
package com.renbevan.provider.data.healthy.request

data class CircleAdminAddReq(
    val groupIdIm: String,
    val groupIdIms: List<CircleAdminAddInfo>
)
