/*
 * Carries one complaint about a content item; only complaintContents and complaintType cannot be
 * null.
 */
package com.renbevan.provider.data.healthy.request

data class ComplaintContent(
    val author: String?,
    val complaintContents: String,
    val complaintType: Int,
    val contentId: String?,
    val releaseTime: String?,
    val title: String?,
    val type: Int?
)
