/*
 * Binds each medicine of a prescription detail to a row, using the layout id the caller supplies.
 * Each row shows the medicine's image, its name with its standard, its price and its count, and a
 * tap on the row is passed to the callback.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_prescription_medicine_order_layout.view.*

class PrescriptionOrderMedicineAdapter(layoutResId: Int, data: MutableList<PrscriptionDetailRes.Medicine>, val onItemClick: (PrscriptionDetailRes.Medicine) -> Unit) :
    BaseQuickAdapter<PrscriptionDetailRes.Medicine, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PrscriptionDetailRes.Medicine) {
        helper.itemView.apply {
            Glide.with(mContext).load(item.imgUrl).into(iv_pic)
            // The standard is appended to the name with no separator, and a null standard adds
            // nothing.
            tv_medicineName.text = "${item.name}${item.standard ?: ""}"
            // A null price is formatted as zero rather than left blank.
            tv_money.text = MoneyUtils.formatSymbolMoney(item.price ?: 0L)
            tv_num.text = "x${item.count}"
        }
        helper.itemView.singleClick { onItemClick.invoke(item) }
    }
}
