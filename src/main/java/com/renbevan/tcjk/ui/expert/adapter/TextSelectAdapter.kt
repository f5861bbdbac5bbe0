/*
 * Shows each item's toString() in txt_text of the given layout, so that layout must contain that
 * id.
 */
package com.renbevan.tcjk.ui.expert.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R

class TextSelectAdapter(layoutResId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data)  {
    override fun convert(helper: BaseViewHolder, item: Any) {
        helper.setText(R.id.txt_text,item.toString())
    }
}
