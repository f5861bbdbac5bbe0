/*
 * Holds one message hint with a count of unhandled items.
 */
package com.renbevan.provider.data.healthy.response

data class JPushMessageHintRes(
    val type: Int,
    val title: String,
    val content: String,
    val headUrl: String,
    val show: Int,
    val createTime: String,
    val unHandleCount: Int
)
