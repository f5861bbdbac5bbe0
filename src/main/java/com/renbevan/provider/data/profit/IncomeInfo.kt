/*
 * An open, Serializable holder of nullable fields, all starting null; IncomeBreakdownRes extends
 * it with settlement details.
 */
package com.renbevan.provider.data.profit

import java.io.Serializable

/**
 * 收益账单的查询条件: settlement period, service type and id, and the amount (cents) shown with it.
 */
open class IncomeInfo : Serializable {
    var startTime: String? = null
    var endTime: String? = null
    var type: Int? = null
    var serviceId: Long? = null
    var amount: Long? = null
}
