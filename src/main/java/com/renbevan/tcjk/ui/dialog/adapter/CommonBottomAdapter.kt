/*
 * Binds a list of strings to rows of the given layout, one string per row.
 */
package com.renbevan.tcjk.ui.dialog.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R

class CommonBottomAdapter(layoutResId: Int, data: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // Every row layout passed in must contain a TextView with id tv_selection.
        val selection = helper.getView<TextView>(R.id.tv_selection)
        selection.text = item
    }

}
