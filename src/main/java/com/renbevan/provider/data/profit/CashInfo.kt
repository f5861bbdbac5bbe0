package com.renbevan.provider.data.profit

/**
 * 提现申请: amounts in cents.
 */
data class CashInfo(
    var bankCardId: Long? = null,
    var applyAmount: Long? = null,
    var amountAvailable: Long? = null
)
