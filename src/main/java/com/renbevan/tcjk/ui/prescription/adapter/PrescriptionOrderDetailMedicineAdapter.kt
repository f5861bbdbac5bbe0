/*
 * Binds each PrescriptionItem to a medicine row showing its image, goods name, formatted sale
 * price and quantity. A tap anywhere on the row is passed to the onItemClick callback that the
 * caller supplies.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

class PrescriptionOrderDetailMedicineAdapter(
        layoutResId: Int,
        data: List<PrescriptionItem>,
        val onItemClick: (PrescriptionItem) -> Unit
) :
    BaseQuickAdapter<PrescriptionItem, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: PrescriptionItem) {
        helper.itemView.run {
            Glide.with(mContext).load(item.headImgUrl).into(findViewById<ImageView>(R.id.iv_pic))
            findViewById<TextView>(R.id.tv_medicineName).text = item.goodsName
            // A missing sale price falls back to 0 before formatting.
            findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatSymbolMoney(item.salePrice ?:0L)
            findViewById<TextView>(R.id.tv_num).text = "x${item.quantity}"


            // The handler is set again on every bind, so a recycled row always reports the item it
            // currently shows rather than an earlier one.
            singleClick {
                onItemClick.invoke(item)
            }
        }
    }


}
