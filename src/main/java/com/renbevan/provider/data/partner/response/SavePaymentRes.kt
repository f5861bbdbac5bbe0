package com.renbevan.provider.data.partner.response

/**
 * 服务商-保存付款流水
 */
data class SavePaymentRes (
    var orderId: String //订单ID
)
