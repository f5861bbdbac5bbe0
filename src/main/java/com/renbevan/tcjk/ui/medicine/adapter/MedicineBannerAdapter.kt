/*
 * Binds taken-medicine records to the item_take_medicine_list layout, showing each record's name
 * and thumbnail. The delete icon is exposed as a child click for the base adapter's listener.
 * Thumbnails load through Glide using the context passed at construction.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.tcjk.R

class MedicineBannerAdapter(
    private val context: Context,
    data: MutableList<TakeMedicineRes>
) :
    BaseQuickAdapter<TakeMedicineRes, BaseViewHolder>(R.layout.item_take_medicine_list, data) {

    override fun convert(
        helper: BaseViewHolder?, item: TakeMedicineRes?
    ) {
        // Both parameters are nullable here, and if either is null the view is left as it was,
        // still holding any content from a previous bind.
        if (item != null && helper != null) {
            helper.addOnClickListener(R.id.iv_delete_drug)
            helper.setText(R.id.tv_medicine_name, item.medicationName)
            Glide.with(context).load(item.medicationImage)
                .placeholder(R.mipmap.ic_placeholder)
                .into(helper.getView<ImageView>(R.id.iv_medicine_thumb))
        }
    }

    /**
     * The count is the size of the data list alone.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
