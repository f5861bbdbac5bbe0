/*
 * Holds purchaser details with every field required and mutable; there are no defaults, so each
 * value must be supplied when constructed.
 */
package com.renbevan.provider.data.partner.request

data class FillInPurchaserInfoReq(
    var address: String,
    var agreementImgUrls: String,
    var areaId: Int,
    var cityId: Int,
    var id: Int,
    var name: String,
    var orderId: String,
    var provinceId: Int,
    var tel: String
)
