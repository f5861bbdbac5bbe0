/*
 * Binds each settlement income record to an item_bill row: order number and pay time are shown as
 * given, the ratio becomes a percentage string, and both amounts go through
 * MoneyUtils.formatMoney.
 */
package com.renbevan.tcjk.ui.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_bill.view.*

import java.math.BigDecimal

class StatementBillAdapter(data: List<SettlementIncomeRes>)
    : BaseQuickAdapter<SettlementIncomeRes, BaseViewHolder>(R.layout.item_bill, data) {
    override fun convert(helper: BaseViewHolder?, item: SettlementIncomeRes?) {
        if (helper == null || item == null) {
            return
        }
        helper.itemView.run {
            statement_bill_number.text = item.orderNum
            statement_bill_time.text = item.payTime
            // ratio1 is divided by 100 to two decimals, rounded half up, so 1234 shows as 12.34%
            // and a null ratio shows as 0.00%.
            statement_bill_tax.text = "${BigDecimal(item.ratio1 ?: 0L).divide(BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)}%"
            statement_bill_money.text = MoneyUtils.formatMoney(item.payAmount)
            statement_bill_profit.text = MoneyUtils.formatMoney(item.amount1)
        }
    }
}
