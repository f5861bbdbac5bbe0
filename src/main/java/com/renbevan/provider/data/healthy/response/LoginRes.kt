/*
 * Holds mutable account fields, three of them Booleans; token is the only one that may be null.
 */
package com.renbevan.provider.data.healthy.response

data class LoginRes(
    var bindingPassword: Boolean,
    var bindingPhone: Boolean,
    var depart: String,
    var headImgUrl: String,
    var id: String,
    var nickName: String,
    var profile: Boolean,
    var refreshToken: String,
    var role: String,
    var token: String?,
)
