/*
 * Holds the text, link and image for one share item, all as read-only non-null strings.
 */
package com.renbevan.provider.data.healthy.response

data class ShareDataRes(
    val  type: String,
    val title: String,
    val content: String,
    val url: String,
    val imageUrl: String
)
