package com.renbevan.provider.data.common

/**
 * 聊天消息通信实体
 */
data class OfficeMessage(
    // 发件人ID
    var f: String,
    // 收件人ID
    var t: String,
    // 群组
    var g: String?,
    // 消息内容
    var m: String
)
