/*
 * Immutable entry whose id, name and sort number may each be null when absent.
 */
package com.renbevan.provider.data.healthy.response

data class HeadLineTypeRes(
    val id: String? = null,
    val name: String? = null,
    val sortNum: Long? = null
)
