package com.renbevan.provider.data.healthy.request

/**
 * 中奖记录的收货信息: the record id with the consignee's mobile, full address and name.
 */
data class LotteryRecordReq(
    var id: String,
    var mobile: String? = null,
    var address: String? = null,
    var contact: String? = null
)
