package com.renbevan.provider.data.partner.response

/**
 * 支付二维码
 */
data class PaymentCodeInfo(
    /**
     * 支付ID
     */
    var paymentId: String,
    /**
     * 二维码地址
     */
    var paymentQrCode: String
)
