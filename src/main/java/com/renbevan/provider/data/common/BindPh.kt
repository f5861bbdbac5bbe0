package com.renbevan.provider.data.common

/**
 * Only tel and smCode are required; ip, openId and userId may be null.
 */
data class BindPh(
    // 平台类型
    var channel: String,
    // 用户ip
    var ip: String?,
    // 手机号
    var tel: String,
    // 登录标识
    var openId: String?,
    // 用户ID
    var userId: String?,
    // 短信校验码
    var smCode: String
)
