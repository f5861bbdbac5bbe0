/*
 * Writes each help entry's title into tvDes of the given row layout. HelpCentreAdapter creates one
 * of these for each category and attaches the tap handling itself.
 */
package com.renbevan.tcjk.ui.person.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HelpDetailVOSBean
import com.renbevan.tcjk.R

class HelpCentreChildAdapter(layoutResId: Int, data: MutableList<HelpDetailVOSBean>? = null) :
    BaseQuickAdapter<HelpDetailVOSBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HelpDetailVOSBean) {
        helper.itemView.findViewById<TextView>(R.id.tvDes).also {
            it.text = item.title
        }

    }
}
