package com.renbevan.provider.data.partner.response

/**
 * 合伙人收益
 */
data class IncomeRes<T>(
    /**
     * 收益总金额
     */
    var amount: String,
    /**
     * 收益列表数据
     */
    var page: DataListRes<T>
)
