/*
 * Binds search results into grid cells and always lays them out as mall medicines, hiding the
 * delete icon and the expiry line and showing the sales name with a price. The constructor's type
 * picks the price field: 0 selects partnerPrice and any other value selects mallPrice. As in the
 * main grid, a tap on the whole cell goes to block with the item. The delete icon and the select
 * toggle are registered as child clicks for the base adapter's listener.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.tcjk.R

/**
 * type stays fixed for the adapter's life and only decides which price field each cell displays.
 */
class MedicationSearchGridAdapter(var type: Int, layoutResId: Int, data: MutableList<MedicineClassificationInfo>? = null, var block: (MedicineClassificationInfo) -> Unit)
    : BaseQuickAdapter<MedicineClassificationInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineClassificationInfo) {
        when (item.isSelect) {
            true -> {
                helper.itemView.findViewById<CheckedTextView>(R.id.ventory).isChecked = true
                helper.itemView.findViewById<CheckedTextView>(R.id.ventory).text = "已选择"
            }
            else -> {
                helper.itemView.findViewById<CheckedTextView>(R.id.ventory).isChecked = false
                helper.itemView.findViewById<CheckedTextView>(R.id.ventory).text = "选择"
            }
        }
        //商城药
        item.medicineType = item.medicineType ?: 1
        // The line above writes a default of 1 into a null medicineType on the item object itself,
        // so any later code reading the same object sees 1.
        helper.itemView.findViewById<ImageView>(R.id.ic_image_delete).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.validity_period).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE

        Glide.with(mContext).load( item.image?.url).placeholder(R.mipmap.ic_placeholder).into(helper.itemView.findViewById<ImageView>(R.id.medicine_img))
        helper.itemView.findViewById<TextView>(R.id.medicine_name).text = item.salesName

        if (type == 0) {
            // A null price is treated as 0 and shows as "0.0"; 899 shows as "8.99" after the
            // division by 100f.
            helper.itemView.findViewById<TextView>(R.id.medicine_price).text = "${((item.partnerPrice?:0) / 100f)}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.medicine_price).text = "${((item.mallPrice?:0) / 100f)}"
        }
        // The compact-mode fromHtml overload exists only from API 24, so older devices fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper.itemView.findViewById<TextView>(R.id.treatment_symptoms).text =
                    Html.fromHtml(item.indication, Html.FROM_HTML_MODE_COMPACT)
        } else {
            helper.itemView.findViewById<TextView>(R.id.treatment_symptoms).text =
                    Html.fromHtml(item.indication)
        }
        // The listener is set again on every bind so that it captures the item now in this cell.
        helper.itemView.singleClick {
            block(item)
        }
        helper.itemView.findViewById<CheckedTextView>(R.id.ventory).isChecked = item.isSelect
        helper.addOnClickListener(R.id.ic_image_delete)
        helper.addOnClickListener(R.id.ventory)
    }
}
