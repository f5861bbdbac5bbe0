package com.renbevan.provider.data.partner.response

/**
 * 服务商-获取付款码地址和付款流水ID
 */
data class QrCodeAndPaymentIdRes (
    var paymentId: String, //付款流水ID
    var paymentQrCode: String //付款码地址
)
