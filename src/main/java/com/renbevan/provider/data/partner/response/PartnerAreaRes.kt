package com.renbevan.provider.data.partner.response

/**
 * 合伙人区域返回对象
 */
data class PartnerAreaRes(
    /**
     * 地区
     */
    var area: String,
    /**
     * 市
     */
    var city: String,
    /**
     * 省
     */
    var province: String
)
