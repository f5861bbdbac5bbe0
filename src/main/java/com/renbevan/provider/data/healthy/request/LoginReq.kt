/*
 * Mutable login payload: ip and password may be null, and every other field is required.
 */
package com.renbevan.provider.data.healthy.request

data class LoginReq(
    var account: String,
    var channel: String,
    var ip: String?,
    var openId: String,
    var password: String?,
    var tel: String,
    var type: Int,
    var smCode: String,
)
