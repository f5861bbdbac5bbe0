/*
 * Holds a minimum and maximum day count together with a list of per-commodity entries.
 */
package com.renbevan.provider.data.healthy.response

data class GetDaysRes(
    var maxDay: Int,
    var minDay: Int,
    var calculateVOList: List<CalculateVOList>
) {
    /**
     * Every property is non-null with no default, so each must be supplied; the Time values come
     * as Long pairs, plain and Shop-suffixed.
     */
    data class CalculateVOList(
        var commodityId: String,
        var days: Int,
        var fiveTime: Long,
        var fiveTimeShop: Long,
        var price: Float,
        var sevenTime: Long,
        var sevenTimeShop: Long,
        var singleTime: Long,
        var singleTimeShop: Long,
        var threeTime: Long,
        var threeTimeShop: Long,
        var url: String
    )
}
