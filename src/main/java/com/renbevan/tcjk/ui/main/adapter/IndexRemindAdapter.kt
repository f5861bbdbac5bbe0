/*
 * Binds each IndexRemindIndexRes medication reminder to a row showing the time, the user and the
 * content. When the holder or the item is null, binding is skipped.
 */
package com.renbevan.tcjk.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.item_index_remind.view.*

class IndexRemindAdapter(data: List<IndexRemindRes>) :
    BaseQuickAdapter<IndexRemindRes, BaseViewHolder>(R.layout.item_index_remind, data) {

    override fun convert(helper: BaseViewHolder?, item: IndexRemindRes?) {
        item?.let { data ->
            helper?.itemView?.run {
                // Each field is turned into text through a string template, whatever its type.
                tv_time.text = "${data.appMedicationTime}"
                tv_name.text = "${data.medicineUser}"
                tv_content.text = "${data.content}"

            }
        }

    }
}
