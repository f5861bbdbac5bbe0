/*
 * Immutable cash record detail whose status alone is mutable; its line items are CashItemListBean
 * entries.
 */
package com.renbevan.provider.data.profit.response

data class IncomeRecordDetailRes(
    val actualAmount: Long,
    val applyAmount: Long,
    val applyUserId: Long,
    val bankAccount: String,
    val bankCard: String,
    val cashId: Long,
    val cashItemList: List<CashItemListBean>,
    val createTime: String,
    var status: Int
)
