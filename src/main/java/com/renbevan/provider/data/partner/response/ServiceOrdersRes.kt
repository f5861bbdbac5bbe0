/*
 * Holds a paged list of order records plus a separate integer amount, nested as response, page and
 * item.
 */
package com.renbevan.provider.data.partner.response

/**
 * <pre>
 * desc   :  商家 消费订单 返回
 *</pre>
 */
data class ServiceOrdersRes(
    var page: Page,
    var pendingAmount: Int
){
    data class Page(
        var pageNum: Int,
        var pageSize: Int,
        var totalNum: Int,
        var list: List<Item>
    ){
        /**
         * Only remarks is nullable; every other field must be present when an item is built.
         */
        data class Item(
            var orderId: String,
            var remarks: String?,
            var orderState: Int,
            var paymentTime: String,
            var finishTime: String,
            var purchaserName: String,
            var address: String
        )
    }
}
