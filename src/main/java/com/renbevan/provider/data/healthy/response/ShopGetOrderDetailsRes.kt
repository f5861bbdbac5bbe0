/*
 * Holds the details of one order as plain values: order-level fields such as status, amounts,
 * addresses and waybill data sit on the outer class, and each commodity line is an Items entry in
 * the items list.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Every property is a non-null var with no default, so each must be passed when constructing; the
 * generated copy shares the same items list rather than duplicating it.
 */
data class ShopGetOrderDetailsRes(
    var address: String,
    var areaId: String,
    var cityId: String,
    var commodityName: String,
    var commodityType: Int,
    var createTime: String,
    var createUid: String,
    var decreaseAmount: Long,
    var deliveryTime: String,
    var freightAmount: Long,
    var freightType: Int,
    var fullAddress: String,
    var orderNum: String,
    var orderStatus: Int,
    var parentId: String,
    var payAmount: Long,
    var payChannel: Int,
    var payTime: String,
    var payUid: String,
    var paymentMethod: Int,
    var providerId: String,
    var providerName: String,
    var queryUid: String,
    var receivingAddress: String,
    var receivingAreaId: String,
    var receivingCityId: String,
    var receivingName: String,
    var receivingParentId: String,
    var receivingPhone: String,
    var receivingTime: String,
    var receivingType: Int,
    var serialNumber: String,
    var source: Int,
    var totalAmount: Long,
    var updateTime: String,
    var waybillId: String,
    var waybillName: String,
    var waybillNum: String,
    var items: List<Items>
) {
    /**
     * No line total is stored here; a caller derives it from num and price.
     */
    data class Items(
        var commodityId: String,
        var commodityName: String,
        var commodityType: Int,
        var expireTime: String,
        var headImgUrl: String,
        var num: Int,
        var orderNum: String,
        var price: Long,
        var couponCode: List<String>

    )

}
