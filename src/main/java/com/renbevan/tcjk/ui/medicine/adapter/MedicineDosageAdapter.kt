/*
 * Binds each TimeEntity as hour:minute text, padding each part to two digits.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.TimeEntity

import java.text.DecimalFormat

class MedicineDosageAdapter(layoutResId: Int, data: MutableList<TimeEntity>? = null) : BaseQuickAdapter<TimeEntity, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: TimeEntity) {
        // With the "00" pattern, hour 8 and minute 5 give "08:05". Values with more than two
        // digits are printed in full, not cut.
        helper.itemView.findViewById<TextView>(R.id.tvMedicineTime).text = DecimalFormat("00").format(item.hour) + ":" + DecimalFormat("00").format(item.minute)
    }
}
