/*
 * Holds one lottery prize record: the winner, the prize and its level, and the delivery and
 * express details.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Only sendTime, expressCompany, expressNo, address and isVirtual are var, so only these can be
 * changed after construction.
 */
data class LotteryRecordRes(
    val id: String,
    val userId: String,
    val phone: String,
    val prizeTime: String,
    val prizeLevel: Int,
    val prizeName: String,
    val sendStatus: String,
    var sendTime: String,
    val mobile: String,
    val contact: String,
    var expressCompany: String,
    var expressNo: String,
    var address: String,
    var isVirtual: Int
)
