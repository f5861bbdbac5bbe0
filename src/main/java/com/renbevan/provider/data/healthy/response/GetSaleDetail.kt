/*
 * Holds one after-sale record: address, customer contact, shipment number, amounts, status codes
 * and a mutable list of its commodity items.
 */
package com.renbevan.provider.data.healthy.response

data class GetSaleDetail(
    var address: String,
    var afterSaleNum: String,
    var createTime: String,
    var customerAfterSalesIntention: Int,
    var payAmount: Long,
    var shipmentNumber: String,
    var status: Int,
    var userName: String,
    var userTel: String,
    var items: MutableList<Items>
) {
    /**
     * Each entry gives one commodity's id, image URL, count, price and sales name.
     */
    data class Items(
        var commodityId: String,
        var imgUrl: String,
        var number: Int,
        var price: Long,
        var salesName: String
    )
}
