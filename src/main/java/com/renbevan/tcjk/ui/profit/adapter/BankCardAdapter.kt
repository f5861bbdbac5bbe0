/*
 * Fills each bound bank card row with logo, bank name, card number and background image taken from
 * the record.
 */
package com.renbevan.tcjk.ui.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.provider.data.profit.BindBankInfo
import kotlinx.android.synthetic.main.item_bank_card.view.*

class BankCardAdapter(list: List<BindBankInfo>?) :
    BaseQuickAdapter<BindBankInfo, BaseViewHolder>(R.layout.item_bank_card, list) {
    override fun convert(helper: BaseViewHolder?, item: BindBankInfo?) {
        if(helper != null && item != null) {
            helper.itemView.apply {
                bank_logo?.loadImageUrl(item.icon, R.drawable.ic_bank_card_management)
                bank_card_name?.text = item.bankName
                // The card type is a fixed label, not read from the item, so every card shows the
                // same type.
                bank_card_type?.text = "储蓄卡"
                bank_card_number?.text =item.bankCard
                bank_bg?.loadImageUrl(item.background)
                // Registering both ids lets the owner's child-click listener tell a tap on the
                // card body from a tap on delete by view id.
                helper.addOnClickListener(R.id.bank_card_layout)
                helper.addOnClickListener(R.id.delete_bank_card)
            }
        }
    }
}
