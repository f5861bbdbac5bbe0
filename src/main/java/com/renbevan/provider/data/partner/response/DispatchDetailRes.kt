/*
 * Holds one dispatch record as a plain data object, with its line entries carried in a nested list
 * of Items values.
 */
package com.renbevan.provider.data.partner.response

/**
 * Every property is a mutable var with no default, so each must be supplied at construction;
 * generated equality compares all of them, items included.
 */
data class DispatchDetailRes(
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
        var items: List<Items>,
) {
    /**
     * Nested rather than inner, so an Items value holds no reference to its parent record.
     */
    data class Items(
            var id : Int,
            var number : Int,
            var orderId : Int,
            var price : Int,
            var productId : String,
            var productName : String,
            var type : Int,
    )
}
