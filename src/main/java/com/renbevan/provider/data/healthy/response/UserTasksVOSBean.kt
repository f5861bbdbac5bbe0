/*
 * Immutable task entry pairing an integer type and integer complete value with text.
 */
package com.renbevan.provider.data.healthy.response

data class UserTasksVOSBean(
    val type: Int,
    val text: String,
    val complete: Int
)
