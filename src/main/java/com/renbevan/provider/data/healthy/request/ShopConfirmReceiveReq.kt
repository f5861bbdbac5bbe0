/*
 * Holds one order as a flat set of mutable fields: sender and receiving addresses with area, city
 * and parent ids, amounts, payment, delivery and waybill details, times kept as strings, and the
 * order's line items as a nested list.
 */
package com.renbevan.provider.data.healthy.request

/**
 * No field is nullable or has a default, so a caller must supply every one, including items, to
 * build an instance; equals and copy cover all of them.
 */
data class ShopConfirmReceiveReq(
    var address: String,
    var areaId: Int,
    var cityId: Int,
    var commodityName: String,
    var commodityType: Int,
    var createTime: String,
    var createUid: Int,
    var decreaseAmount: Int,
    var deliveryTime: String,
    var freightAmount: Int,
    var freightType: Int,
    var fullAddress: String,
    var orderNum: String,
    var orderStatus: Int,
    var parentId: Int,
    var payAmount: Int,
    var payChannel: Int,
    var payTime: String,
    var payUid: Int,
    var paymentMethod: Int,
    var providerId: Int,
    var providerName: String,
    var queryUid: Int,
    var receivingAddress: String,
    var receivingAreaId: Int,
    var receivingCityId: Int,
    var receivingName: String,
    var receivingParentId: Int,
    var receivingPhone: String,
    var receivingTime: String,
    var receivingType: Int,
    var serialNumber: String,
    var source: Int,
    var totalAmount: Int,
    var updateTime: String,
    var waybillId: String,
    var waybillName: String,
    var waybillNum: String,
    var items: List<Items>
) {
    /**
     * Each item has its own orderNum field alongside price, num and a list of coupon codes, which
     * may be empty.
     */
    data class Items(
        var commodityId: String,
        var commodityName: String,
        var commodityType: Int,
        var expireTime: String,
        var headImgUrl: String,
        var num: Int,
        var orderNum: String,
        var price: Int,
        var couponCode: List<String>
    )
}
