/*
 * Describes one item's text, icons and paths; path_Android and tips are mutable, while subicon and
 * tips may be null.
 */
package com.renbevan.provider.data.healthy.response

data class MainItemRes(
    val content: String,
    val icon: String,
    var path_Android: String,
    val path_iOS: String,
    val subtitle: String,
    val title: String,
    val subicon: String?,
    var tips: String?,
)
