/*
 * Builds an order request field by field: every property is a nullable var that defaults to null,
 * so callers set only what applies.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Since every parameter has a default, VideoRechargeOrderReq() with no arguments is valid.
 */
data class VideoRechargeOrderReq(
    var payChannel: Int?=null,
    var address: String? = null,
    var areaId: String? = null,
    var cityId: String? = null,
    var commodityId: String? = null,
    var commodityName: String? = null,
    var decreaseAmount: Long? = null,
    var number: Int? = null,
    var parentId: String? = null,
    var payAmount: Long? = null,
    var payFrom: Int? = null,
    var phone: String? = null,
    var salePrice: Long? = null,
    var times: Int? = null,
    var totalAmount: Long? = null
)
