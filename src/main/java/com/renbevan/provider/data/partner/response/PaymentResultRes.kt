package com.renbevan.provider.data.partner.response

/**
 * 服务商-付款结果返回参数
 */
data class PaymentResultRes (
    var state: String //支付状态
)
