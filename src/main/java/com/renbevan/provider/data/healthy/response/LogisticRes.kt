package com.renbevan.provider.data.healthy.response

/**
 * Tracking result whose status fields, including ischeck, are held as strings rather than numbers
 * or booleans.
 */
data class LogisticRes(
    /*消息*/
    var message: String,
    /*快递单当前状态*/
    var state: String,
    /*快递查询结果状态*/
    var status: String,
    /*监控状态*/
    var condition: String,
    /*快递单是否签收*/
    var ischeck: String,
    /*快递公司编码*/
    var com: String,
    /*快递单号*/
    var nu: String,
    var data: List<Data>
) {
    /**
     * One trace entry. It keeps both time and ftime as plain strings.
     */
    data class Data(
        /*内容*/
        var context: String,
        /*时间*/
        var time: String,
        /*格式化后的时间*/
        var ftime: String
    )
}
