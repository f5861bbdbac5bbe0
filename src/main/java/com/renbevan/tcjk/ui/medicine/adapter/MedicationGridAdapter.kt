/*
 * Binds medicine entries into grid cells, and the layout depends on whether an item is a mall
 * medicine (medicineType 1) or a self-stored one. For each cell, convert sets the select toggle
 * from isSelect and fills the image, the name and either a price or an expiry line. It then
 * renders the indication as HTML and sends a tap on the whole cell to block. The delete icon and
 * the toggle are registered as child clicks, so those taps go to the base adapter's child-click
 * listener instead. strToDateLong turns the stored expiry string into a Date for display.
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
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.tcjk.R

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

/**
 * block receives the bound item when the cell itself is tapped; selecting and deleting are
 * reported through child clicks rather than through block.
 */
class MedicationGridAdapter(layoutResId: Int, data: MutableList<MedicineClassificationInfo>? = null, var block: (MedicineClassificationInfo) -> Unit)
    : BaseQuickAdapter<MedicineClassificationInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineClassificationInfo) {
        // Both branches set the checked state and the label, because a recycled view still holds
        // the previous item's state.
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
        // Any medicineType other than 1, including null, takes the self-stored branch.
        when (item.medicineType) {
            1 -> {
                //商城药
                helper.itemView.findViewById<ImageView>(R.id.ic_image_delete).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.validity_period).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE

                Glide.with(mContext).load(item.image?.url).placeholder(R.mipmap.ic_placeholder).into(helper.itemView.findViewById<ImageView>(R.id.medicine_img))
                helper.itemView.findViewById<TextView>(R.id.medicine_name).text = item.salesName

                if (item.partnerPrice != null) {
                    // partnerPrice is divided by 100f, so 1250 shows as "12.5" and 1200 shows as
                    // "12.0", since Float formatting keeps at least one decimal.
                    helper.itemView.findViewById<TextView>(R.id.medicine_price).text = (item.partnerPrice!! / 100f).toString()
                } else {
                    helper.itemView.findViewById<TextView>(R.id.medicine_price).text = "0"
                }
            }
            else -> {
                //自入库
                helper.itemView.findViewById<ImageView>(R.id.ic_image_delete).visibility = View.VISIBLE
                // Self-stored entries show the delete icon and the expiry line that the mall
                // branch hides, so both branches must set both views.
                helper.itemView.findViewById<TextView>(R.id.validity_period).visibility = View.VISIBLE

                Glide.with(mContext).load(item.image?.url).placeholder(R.mipmap.ic_placeholder).into(helper.itemView.findViewById<ImageView>(R.id.medicine_img))
                helper.itemView.findViewById<TextView>(R.id.medicine_name).text = item.medicineName
                // With a null effective, validity_period is cleared so the recycled view shows no
                // stale text.
                if (item.effective != null) {
                    // The stored string should match "yyyy-MM-dd HH:mm:ss"; unparseable input makes
                    // strToDateLong fail, and the raw string is shown instead.
                    val date = runCatching { strToDateLong(item.effective!!, "yyyy-MM-dd HH:mm:ss") }.getOrNull()
                    helper.itemView.findViewById<TextView>(R.id.validity_period).text =
                        if (date != null) "${TimeUtil.dateToString(date)}过期" else "${item.effective}过期"
                } else {
                    helper.itemView.findViewById<TextView>(R.id.validity_period).text = ""
                }
                // The price prefix is hidden and the price field is reused as a label for
                // self-stored entries.
                helper.itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.medicine_price).text = "自储药"
            }
        }
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24, so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper.itemView.findViewById<TextView>(R.id.treatment_symptoms).text = Html.fromHtml(item.indication, Html.FROM_HTML_MODE_COMPACT)
        } else {
            helper.itemView.findViewById<TextView>(R.id.treatment_symptoms).text = Html.fromHtml(item.indication)
        }
        // The listener is set again on every bind so that it captures the item now in this cell,
        // not one bound earlier.
        helper.itemView.singleClick {
            block(item)
        }
        helper.itemView.findViewById<CheckedTextView>(R.id.ventory).isChecked = item.isSelect
        helper.addOnClickListener(R.id.ic_image_delete)
        helper.addOnClickListener(R.id.ventory)
    }

    /**
     * Parsing starts at ParsePosition 0, so SimpleDateFormat returns null on a mismatch instead of
     * throwing, and any text after a matching prefix is ignored. Because the function is declared
     * to return a non-null Date, Kotlin's null check on the returned value throws in that case,
     * and the caller's runCatching catches it.
     */
    fun strToDateLong(strDate: String, formate:String): Date {
        val formatter = SimpleDateFormat(formate)
        val pos = ParsePosition(0)
        return formatter.parse(strDate, pos)
    }
}
