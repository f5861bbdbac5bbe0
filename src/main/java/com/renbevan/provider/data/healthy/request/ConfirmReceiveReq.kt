/*
 * Holds one points-commodity exchange record, covering recipient, shipping and timestamp fields,
 * as a mutable request object.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Every field except type is a non-null String, so each must be supplied.
 */
data class ConfirmReceiveReq(
    var address: String,
    var completeTime: String,
    var createTime: String,
    var exchangeAccount: String,
    var exchangeNum: String,
    var id: String,
    var orderNum: String,
    var pointsCommodityId: String,
    var recipientName: String,
    var recipientTel: String,
    var sendTime: String,
    var sender: String,
    var type: Int,
    var waybill: String
)
