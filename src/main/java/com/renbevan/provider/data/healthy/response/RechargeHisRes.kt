/*
 * Holds one page of recharge history, with paging counters alongside the list of purchase records.
 */
package com.renbevan.provider.data.healthy.response

data class RechargeHisRes (
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: MutableList<Data>,
) {
    data class Data(
        var payTime: String,//支付时间
        var times: Int,//购买次数
        var type: Int,//支付类型 1:支付宝 2：微信
    )
}
