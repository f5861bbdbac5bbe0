/*
 * Holds one page of an order listing as nested data classes: the outer class carries paging
 * counters and the page's orders, each Data entry carries one order's addresses, amounts, status
 * codes and waybill fields, and its Items hold the order's lines. No logic or validation runs;
 * every property is a non-null var.
 */
package com.renbevan.provider.data.healthy.response

/**
 * The counters are stored as given; nothing checks that list size agrees with pageSize or
 * totalNum.
 */
data class ShopGetOrderListRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>
) {
    /**
     * Status, type, channel and method fields are bare Int codes with no mapping here.
     */
    data class Data(
        var address: String,
        var areaId: Int,
        var cityId: Int,
        var commodityName: String,
        var commodityType: Int,
        var createTime: String,
        var createUid: Long,
        var decreaseAmount: Int,
        var deliveryTime: String,
        var freightAmount: Int,
        var freightType: Int,
        var fullAddress: String,
        var orderNum: String,
        var orderStatus: Int,
        var parentId: Long,
        var payAmount: Int,
        var payChannel: Int,
        var payTime: String,
        var payUid: Long,
        var paymentMethod: Int,
        var providerId: Long,
        var providerName: String,
        var queryUid: Long,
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
         * Each entry keeps its own orderNum, which the code does not tie to the parent order's.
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
}
