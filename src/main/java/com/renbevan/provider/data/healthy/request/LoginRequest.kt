/*
 * Immutable login payload in which every field is nullable and defaults to null, so callers name
 * only the fields a login uses.
 */
package com.renbevan.provider.data.healthy.request

data class LoginRequest(
        val account: String? = null,
        val loginMark: String? = null, //登录标识
        val openId: String? = null,
        val password: String? = null,
        val smCode: String? = null,
        val tel: String? = null,
        val tk: String? = null,
        val type: String? = null, //方式
        val jtoken:String? = null,
)
