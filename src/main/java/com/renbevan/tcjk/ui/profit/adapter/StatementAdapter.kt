/*
 * Shows IncomeBreakdownRes records in the same item_profit_detail row as ProfitAdapter, filling
 * service name, creation time and amount; the order number view in that layout is left unset here.
 */
package com.renbevan.tcjk.ui.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_profit_detail.view.*

class StatementAdapter(list: MutableList<IncomeBreakdownRes>?) :
    BaseQuickAdapter<IncomeBreakdownRes, BaseViewHolder>(R.layout.item_profit_detail, list) {
    override fun convert(helper: BaseViewHolder?, item: IncomeBreakdownRes?) {
        if(helper != null && item != null) {
            helper.itemView.apply {
                profile_name?.text = item.serviceName
                // The plus sign is fixed, so every record is shown as income.
                profile_money?.text = "+${MoneyUtils.formatMoney(item.amount)}"
                profile_time?.text = item.createTime
            }
        }
    }
}
