/*
 * Holds one complaint: channel, numeric type, detail text, images and ids.
 */
package com.renbevan.provider.data.healthy.request

data class UseComplaint(
    val channel: String,
    val complaintType: Int,
    val detail: String,
    val familyId: String,
    val images: String,
    val userId: String
)
