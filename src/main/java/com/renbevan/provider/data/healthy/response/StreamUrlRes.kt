/*
 * Wraps a single nullable string field named data, with nothing else.
 */
package com.renbevan.provider.data.healthy.response

data class StreamUrlRes(
    val data: String?,
)
