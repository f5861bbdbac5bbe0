/*
 * Holds one paged response of activity orders: the outer class carries paging counters and a
 * mutable list of order records, each record nests its line items, and no type here has any logic
 * beyond what Kotlin data classes generate.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Generated equality compares all four properties, including the element-by-element contents of
 * list, and list being a MutableList lets entries be added or removed in place.
 */
data class ActivityOrdersRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: MutableList<Data>
) {
    /**
     * Every property is a non-null var; amounts and times are Strings, while status and type
     * fields are bare Int codes with no meaning defined here.
     */
    data class Data(
        var relationStatus: Int,
        var activityId: String,
        var address: String,
        var areaId: String,
        var cityId: String,
        var createTime: String,
        var decreaseAmount: String,
        var endTime: String,
        var familyId: String,
        var freightAmount: String,
        var giveAddress: String,
        var giveAreaId: String,
        var giveCityId: String,
        var giveId: String,
        var giveImage: String,
        var giveName: String,
        var giveParentId: Int,
        var givePhone: String,
        var giveReceivingName: String,
        var giveReceivingPhone: String,
        var id: String,
        var identification: String,
        var orderNum: String,
        var orderStatus: Int,
        var pageNum: Int,
        var pageSize: Int,
        var parentId: String,
        var payAmount: String,
        var payChannel: String,
        var payId: String,
        var payImage: String,
        var payName: String,
        var payPhone: String,
        var payTime: String,
        var pid: String,
        var productName: String,
        var receivingName: String,
        var receivingPhone: String,
        var receivingTime: String,
        var receivingType: Int,
        var sendTime: String,
        var serialNumber: String,
        var startTime: String,
        var totalAmount: String,
        var totalNum: Int,
        var waybillId: String,
        var waybillName: String,
        var waybillNum: String,
        var items: ArrayList<Items>
    ) {
        // price is a Long but number is a String, so computing a line total means parsing number
        // first.
        data class Items(

            var commodityId: String,
            var imgUrl: String,
            var number: String,
            var orderId: String,
            var price: Long,
            var salesName: String

        )
    }
}
