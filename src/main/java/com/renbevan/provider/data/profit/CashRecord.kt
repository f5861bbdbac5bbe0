package com.renbevan.provider.data.profit

/**
 * 提现记录: applyAmount in cents; status 1 待审核, 2 提现中, 3 提现成功, 4 提现失败.
 */
data class CashRecord(
    var cashId: Long,
    var applyAmount: Long?,
    var createTime: String?,
    var status: Int?
)
