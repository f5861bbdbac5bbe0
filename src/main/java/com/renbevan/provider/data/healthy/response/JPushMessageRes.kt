/*
 * Holds one message with its read flag and an optional Business payload.
 */
package com.renbevan.provider.data.healthy.response

data class JPushMessageRes(
    val id: String,
    val headUrl: String,
    val title: String,
    val content: String,
    val business: Business?,
    val type: Int,
    val createTime : String,
    val isRead : Int
) {
    /**
     * Business content is typed Any?, so readers must check or cast it.
     */
    data class Business(
            val type : Int,
            val content : Any?,
    )
}
