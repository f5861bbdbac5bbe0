/*
 * Lists integers with BaseQuickAdapter, writing each value as text into the row's tv_num view; a
 * null item sets null text, and a null holder is skipped.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R

class ReceiveRewardAdapter(datas: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_receive_reward, datas) {
    override fun convert(helper: BaseViewHolder?, item: Int?) {
        helper?.itemView?.findViewById<TextView>(R.id.tv_num)?.text = item?.toString()
    }
}
