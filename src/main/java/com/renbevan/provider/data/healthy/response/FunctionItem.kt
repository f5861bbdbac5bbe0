/*
 * Function entry with per-platform paths; type and hasChange are mutable, hasChange defaulting to
 * false.
 */
package com.renbevan.provider.data.healthy.response

data class FunctionItem(
    val content: String,
    val icon: String,
    val path_Android: String,
    val path_iOS: String,
    val subtitle: String,
    val title: String,
    var type: String,
    var hasChange: Boolean? = false
)
