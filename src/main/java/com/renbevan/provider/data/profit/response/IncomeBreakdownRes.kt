/*
 * Subclasses the query holder, so one object carries the query fields and the settlement found for
 * them. Item is Serializable because the item list is serialized along with the object.
 */
package com.renbevan.provider.data.profit.response

import com.renbevan.provider.data.profit.IncomeInfo
import java.io.Serializable

/**
 * 结算单: one settlement with its line items; amounts in cents, ratio in hundredths of a percent.
 */
class IncomeBreakdownRes : IncomeInfo() {
    var id: Long? = null
    var settlementId: Long? = null
    var createTime: String? = null
    var serviceName: String? = null
    var healthNumber: String? = null
    /**
     * For example, 1500 means 15%.
     */
    var ratio: Long? = null
    var item: MutableList<Item>? = null

    /**
     * 结算明细: type 1 入账, other 出账; mark 1 has a bill detail.
     */
    class Item : Serializable {
        var name: String? = null
        var mark: Int? = null
        var type: Int? = null
        var amount: Long? = null
        var remarks: String? = null
    }
}
