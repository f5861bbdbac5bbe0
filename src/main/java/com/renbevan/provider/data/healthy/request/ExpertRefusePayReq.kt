/*
 * Holds the operator UID, payment amount and order number as mutable strings.
 */
package com.renbevan.provider.data.healthy.request

data class ExpertRefusePayReq(
    var createUid: String,//操作人UID
    var payAmount: String,//支付金额
    var orderNum: String//订单编号
)
