/*
 * Holds one tracking query result: carrier, tracking number, state and success flag, plus trace
 * nodes nested as Data.
 */
package com.renbevan.provider.data.healthy.response

data class LogistcRes2(
    /*快递单号*/
    var LogisticCode: String,
    /*快递公司编码*/
    var ShipperCode: String,
    /*物流状态*/
    var State: String,
    /*商户ID*/
    var EBusinessID: String,
    /*成功与否*/
    var Success: Boolean,
    /*物流轨迹节点列表*/
    var Traces: List<Data>
) {
    /**
     * Each trace node keeps station and time as plain strings; nothing parses the time.
     */
    data class Data(
        /*到达站点*/
        var AcceptStation: String,
        /*到达时间*/
        var AcceptTime: String
    )
}
