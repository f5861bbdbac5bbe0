/*
 * Binds each surgery record to a row showing the year and month of operateDate and the operation
 * name, with "--" in place of the date when none can be read.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 手术记录
 * */
class OperteRecordAdapter(layoutResId: Int, data: MutableList<HealthOperationRes>) :
    BaseQuickAdapter<HealthOperationRes, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HealthOperationRes) {

        helper.itemView?.let {
            var operteTime = "--"
            item?.operateDate?.let {
                // Only the first yyyy-M match is used, with the dash changed to a dot, so a full
                // yyyy-MM-dd value shows as yyyy.MM; a null date or no match keeps "--".
                val mPattern = Pattern.compile("[0-9]{4}-[0-9]{1,2}");
                //进行匹配
                val m: Matcher = mPattern.matcher(it)
                if (m.find()) {
                    operteTime = m.group().replace("-", ".")
                }
            }
            it.findViewById<TextView>(R.id.tv_date).apply {
                text = operteTime
            }
            it.findViewById<TextView>(R.id.tv_operateName).apply {
                text = "手术名称：${item?.operateName}"
            }
        }
        helper.itemView.singleClick {

        }
    }
}
