/*
 * Holds a group complaint's type code, detail text, images, group and user IDs.
 */
package com.renbevan.provider.data.healthy.request

data class ComplaintCircleReq(
    val complaintGroupType: Int,
    val detail: String,
    val groupIdIm: String,
    val images: String,
    val userId: String
)
