package com.renbevan.provider.data.healthy.response

/**
 * Tracking response; state is a numeric code string (1 collected, 2 in transit, 3 signed, 4
 * problem), and reason applies when success is false.
 */
data class LogisticRes3(
    var state: String,//1.已揽收 2.在途中 3.签收 4.问题件
    var success: Boolean,//成功与否
    var reason: String,//失败原因
    var ebusinessID: String,//易达宝用户id
    var orderCode: String,//订单编号
    var shipperCode: String,//快递公司编码
    var logisticCode: String,//物流运单号
    var traces: List<Traces>//轨迹列表
) {
    data class Traces(
        var remark: String,//描述
        var acceptTime: String,//日期yyyy-mm-dd
        var acceptStation: String//当天时间
    )
}
