/*
 * Renders each DrinkDrugsData row: it hides the divider on the last row, shows or hides the avatar
 * by type and loads it with Glide, and colors the day label by checked state. getCheckedItem then
 * scans the same data list for the one checked entry.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.glide.Glide
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.DrinkDrugsData

class DrinkDrugsDaysAdapter(layoutResId: Int, data: MutableList<DrinkDrugsData>? = null) :
    BaseQuickAdapter<DrinkDrugsData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DrinkDrugsData) {
        if (helper.adapterPosition == data.size -1){
            helper.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        }
        // Type 1 hides the avatar and type 2 shows it; any other type leaves the avatar's
        // visibility as the recycled view had it.
        if(item.type == 1){//no avatar
            helper.itemView.findViewById<ImageView>(R.id.ivDrinkDrugHead).visibility = View.GONE
        }else if(item.type == 2){//with avatar
            helper.itemView.findViewById<ImageView>(R.id.ivDrinkDrugHead).visibility = View.VISIBLE
            // With a null URL, no load is started, so the image view keeps whatever it showed
            // before.
            if (item.ivHeadUrl != null){
                Glide.with(mContext)
                    .load(item.ivHeadUrl)
                    .into(helper.itemView.findViewById<ImageView>(R.id.ivDrinkDrugHead))
            }
        }
        if (item.isChecked) {
            helper.itemView.findViewById<TextView>(R.id.tvDays).setTextColor(mContext.resources.getColor(R.color.color0BC4BE))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvDays).setTextColor(mContext.resources.getColor(R.color.color_262626))
        }
        helper.itemView.findViewById<TextView>(R.id.tvDays).text = item.name
    }

    /**
     * singleOrNull gives null both when nothing is checked and when two or more items are checked.
     */
    fun getCheckedItem(): DrinkDrugsData? {
        return data.asSequence().filter {
            it.isChecked
        }.singleOrNull()
    }
}
