/*
 * Stores time and url read-only, while isUnread is mutable and defaults to null.
 */
package com.renbevan.provider.data.healthy.request

data class CircleVoiceMessage(
    val time: Int,
    val url: String,
    var isUnread: Boolean? = null
)
