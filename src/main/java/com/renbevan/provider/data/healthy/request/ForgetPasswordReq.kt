/*
 * Groups optional account, password, phone and code fields; each defaults to null when left out,
 * so any subset can be supplied.
 */
package com.renbevan.provider.data.healthy.request

data class ForgetPasswordReq(
    val account: String? = null,
    val newPwd: String? = null,
    val oldPwd: String? = null,
    val phone: String? = null,
    val smCode: String? = null,
    val validType: String? = null
)
