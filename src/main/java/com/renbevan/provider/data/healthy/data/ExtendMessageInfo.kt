package com.renbevan.provider.data.healthy.data

/**
 * 拡張メッセージ
 */
data class ExtendMessageInfo(
    var data: String,
    var name: String,
    var type: Int,
    var url: String
)
