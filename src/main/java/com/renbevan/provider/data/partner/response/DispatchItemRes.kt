/*
 * Mutable data holder pairing one record's ids, storage types and text timestamps with a non-null
 * list of nested entries.
 */
package com.renbevan.provider.data.partner.response

data class DispatchItemRes(
    var applyId: Int,
    var applyNum: Int,
    var applyTime: String,
    var arrivalTime: String,
    var disposeId: Int,
    var id: Int,
    var inStorageId: Int,
    var inStorageType: Int,
    var model: String,
    var orderId: String,
    var orderNum: String,
    var outStorageId: Int,
    var outStorageType: Int,
    var signTime: String,
    var state: Int,
    var items: List<Items>
) {
    /**
     * Nested entry; its orderId is an Int, unlike the outer String orderId.
     */
    data class Items(
        var id: Int,
        var number: Int,
        var orderId: Int,
        var price: Int,
        var productId: String,
        var productName: String,
        var type: Int
    )
}
