package com.renbevan.provider.data.healthy.request

/**
 * bankName 开户银行
 * cardHolder 卡主
 * cardNumber 卡号
 * phone 手机号
 * verifyCode 验证码
 */
data class AddBankCardReq(
    var cardHolder: String,
    var cardNumber: String,
    var bankName: String,
    var phone: String,
    var verifyCode: String
)
