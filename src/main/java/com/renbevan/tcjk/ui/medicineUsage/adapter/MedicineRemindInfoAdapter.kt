/*
 * Fills each reminder row with a medicine's name and its dose text. BaseQuickAdapter inflates
 * item_medicine_remind_info and manages the view holders.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.tcjk.R

class MedicineRemindInfoAdapter(data: List<MedicineRemindRes.MedicineRemindInfo>) :
    BaseQuickAdapter<MedicineRemindRes.MedicineRemindInfo, BaseViewHolder>(R.layout.item_medicine_remind_info, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineRemindRes.MedicineRemindInfo) {
        helper.itemView.let {
            it.findViewById<TextView>(R.id.tv_medicine_name).text = item.medicationName
            // The dose text joins usageTimes and units with no space: 2 and "粒" give "2粒".
            it.findViewById<TextView>(R.id.tv_medicine_count).text = "${item.usageTimes}${item.units}"
        }
    }
}
