/*
 * Shows a list of selectable banks, one row per BankInfo, filling only the bank name; no click
 * handling is set here, so selection is left to whoever holds the adapter.
 */
package com.renbevan.tcjk.ui.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.profit.BankInfo
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.item_bank_select.view.*

class BankCardSelectAdapter(layoutResId: List<BankInfo>?) :
    BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.item_bank_select, layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BankInfo?) {
        if ((helper != null) && item != null) {
            helper.itemView.apply {
                bank_name.text = item.bankName
            }
        }

    }
}
