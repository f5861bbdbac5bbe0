/*
 * Shows each dose time as hour and minute, each padded to two digits.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MoreTimeData
import com.renbevan.tcjk.R
import java.text.DecimalFormat

class MoreTimeAdapter(layoutResId: Int, data:List<MoreTimeData>? =null)
    : BaseQuickAdapter<MoreTimeData, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: MoreTimeData) {
        helper.itemView.findViewById<TextView>(R.id.tvMedicineTime).run {
            // DecimalFormat("00") pads single digits, so hour 8 and minute 5 render as 08:05.
            text = "${DecimalFormat("00").format(item.hour)}:${DecimalFormat("00").format(item.minute)}"
        }
    }
}
