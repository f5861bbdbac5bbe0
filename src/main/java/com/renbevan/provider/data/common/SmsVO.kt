package com.renbevan.provider.data.common

/**
 * 短信请求参数实体
 */
data class SmsVO(
    // 渠道
    var channel: String,
    // 手机号码
    var tel: String,
    // 短信模板类型
    var type: Int
)
