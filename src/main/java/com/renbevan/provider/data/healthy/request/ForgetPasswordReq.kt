package com.renbevan.provider.data.healthy.request

/**
 * Every field is nullable, so one type can carry either reset path and leave the unused fields
 * null.
 */
data class ForgetPasswordReq(
    val account: String?,
    val newPwd: String?,
    val oldPwd: String?,
    val phone: String?,
    val smCode: String?,
    val validType: String?
)
