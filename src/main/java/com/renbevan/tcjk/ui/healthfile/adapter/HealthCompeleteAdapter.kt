/*
 * Binds index entries into rows that show a numbered name and a done or pending icon, and opens a
 * detail screen for the entry when a row is tapped. The tap handler casts its context to
 * HealthFileMainActivity to read its request, so the adapter needs that activity as its context.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity

class HealthCompeleteAdapter(data: MutableList<HealthDataRes.IndexData>,var context: Context) :
    BaseQuickAdapter<HealthDataRes.IndexData, BaseViewHolder>(R.layout.item_health_compelete_layout, data) {

    override fun convert(helper: BaseViewHolder?, item: HealthDataRes.IndexData?) {
        if (item != null && helper != null) {
            // layoutPosition is zero-based, so the first row reads "1.name".
            helper.itemView.findViewById<TextView>(R.id.tv_txt).text =
                (helper.layoutPosition + 1).toString()+"."+ item.name
            // A null have shows the notice icon, the same as false.
            setValue(helper.itemView.findViewById<ImageView>(R.id.iv_icon), item.have ?: false)
            helper.itemView.singleClick {

                // A null or empty dataType skips navigation; otherwise it must parse as a decimal
                // integer.
                if (!item.dataType.isNullOrEmpty()) {
                  MyHealthyDatailActivity.navigation(
                        context,
                        (context as HealthFileMainActivity).mHealthFileTempReq,
                        item.dataType!!.toInt()
                    )
                }
            }
        }
    }

    private fun setValue(view: ImageView, value: Boolean) {
        if (value) view.setImageResource(R.drawable.ic_complete)
        else view.setImageResource(R.drawable.ic_notice)
    }
}
