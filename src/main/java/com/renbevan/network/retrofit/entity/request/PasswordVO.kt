/*
 * Holds a code, a password and its confirmation as non-null, mutable strings.
 */
package com.renbevan.network.retrofit.entity.request

data class PasswordVO(
    var code: String,

    var pwd: String,

    var confirmPwd: String
)
