/*
 * Shows settled income entries, one row per SettlementIncomeRes, with service name, pay time,
 * order number and a signed amount.
 */
package com.renbevan.tcjk.ui.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_profit_detail.view.*

class ProfitAdapter(list: MutableList<SettlementIncomeRes>?) : BaseQuickAdapter<SettlementIncomeRes, BaseViewHolder>(R.layout.item_profit_detail, list) {
    override fun convert(helper: BaseViewHolder?, item: SettlementIncomeRes?) {
        if(helper != null && item != null) {
            helper.itemView.apply {
                profile_name?.text = item.serviceName
                // The plus sign is added here for every entry rather than taken from the data, and
                // showAmount is the figure displayed.
                profile_money?.text = "+${MoneyUtils.formatMoney(item.showAmount)}"
                profile_time?.text = item.payTime
                tvCode?.text = item.orderNum
            }
        }
    }
}
