package com.renbevan.provider.data.partner.response

/**
 * 服务商-订单列表
 */
data class ServiceOrderRes (
    var name: String, // 订单标题
)
