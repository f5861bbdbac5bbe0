/*
 * Holds password-reset fields, all required; the class itself never checks that newPassword
 * matches repeatPassword.
 */
package com.renbevan.provider.data.partner.request

data class ForgetPwdReq(
    var channel: String,
    var newPassword: String,
    var repeatPassword: String,
    var smCode: String,
    var smstoken : String,
    var tel: String
)
