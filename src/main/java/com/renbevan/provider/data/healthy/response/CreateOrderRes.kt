package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Amounts are kept as strings in yuan, not numbers, so sums need parsing first. Only channel and
 * payId may be null.
 */
data class CreateOrderRes(
    var channel:String?,//APP/小程序
    var payId:String?,//支付id
    var remark:String,//备注
    var subject:String,//订单名称
    var totalAmount:String, //总金额（分）
    var payAmount:String, //应支付金额（分）
    var userId:String,//用户id
    var orderNums:List<OrderNums> //订单集合
):Serializable {
    /**
     * The nested type is also Serializable, so the whole order can be serialized with its order
     * list.
     */
    data class OrderNums(
        var orderNum:String,//订单号
        var orderTypeCode:String,//订单类型编码
        var orderTypeEnum:String//订单类型
    ): Serializable
}
