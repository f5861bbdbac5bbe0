/*
 * Mutable holder of three nullable Long income totals, each null until assigned.
 */
package com.renbevan.provider.data.profit.response

class IncomeRes{
    /**
     * 可提现
     */
    var withDrawable: Long?=null

    /**
     * 待结算
     */
    var pendingSettlement: Long?=null

    /**
     * 累计收入
     */
    var cumulativeIncome: Long?= null
}
