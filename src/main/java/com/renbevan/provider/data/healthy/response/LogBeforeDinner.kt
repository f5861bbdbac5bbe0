/*
 * Holds a length, a name and a url; all three are read-only and non-null.
 */
package com.renbevan.provider.data.healthy.response

data class LogBeforeDinner(
    val length: Int,
    val name: String,
    val url: String
)
