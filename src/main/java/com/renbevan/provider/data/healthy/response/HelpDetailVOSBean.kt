/*
 * Holds one read-only help entry: a title, content, a content URL and an id, none of them
 * nullable.
 */
package com.renbevan.provider.data.healthy.response

data class HelpDetailVOSBean(
    val content: String,
    val contentUrl: String,
    val id: Long,
    val title: String
)
