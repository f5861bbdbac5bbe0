/*
 * Wraps a Data payload with a status code and a message; all three must be supplied.
 */
package com.renbevan.provider.data.healthy.response

data class HomeContentRes(
    val data: Data,
    val message: String,
    val status: Int
)
