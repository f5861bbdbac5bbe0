package com.renbevan.provider.data.healthy.request

/**
 * Every field is nullable, so callers may omit any of them, unlike LoginReq where most are
 * required.
 */
data class LoginRequest(
        val account: String?,
        val loginMark: String?, //登录标识
        val openId: String?,
        val password: String?,
        val smCode: String?,
        val tel: String?,
        val tk: String?,
        val type: String?, //方式
        val jtoken:String?,
)
