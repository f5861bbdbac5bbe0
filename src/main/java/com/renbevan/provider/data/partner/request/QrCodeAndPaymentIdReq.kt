/*
 * Carries a payment amount and channel, both as strings, unlike SavePaymentInfoReq.
 */
package com.renbevan.provider.data.partner.request

data class QrCodeAndPaymentIdReq(
    //支付金额
    var paymentAmount:String,

    //支付渠道
    var paymentChannel:String,
)
