/*
 * Carries a logistics query result: codes, success flag, state, reason, and a list of trace
 * entries.
 */
package com.renbevan.provider.data.healthy.response

data class ShopLogisticsRes(
    var ebusinessID: String,
    var logisticCode: String,
    var orderCode: String,
    var reason: String,
    var shipperCode: String,//快递公司code
    var state: String,
    var success: Boolean,
    var traces: List<Traces>
) {
    /**
     * One trace entry, in which every field is a non-null string.
     */
    data class Traces(
        var acceptStation: String,
        var acceptTime: String,
        var remark: String
    )
}
