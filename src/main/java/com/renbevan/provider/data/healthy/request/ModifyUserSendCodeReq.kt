/*
 * Mutable phone request with an integer type and an optional code that defaults to null.
 */
package com.renbevan.provider.data.healthy.request

data class ModifyUserSendCodeReq(
        var phone: String,
        var type: Int,
        var code: String? = null
)
