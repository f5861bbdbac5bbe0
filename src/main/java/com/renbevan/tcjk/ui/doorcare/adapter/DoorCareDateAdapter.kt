/*
 * Draws a strip of date cells, each with a top and a bottom label. Cells whose top text matches
 * the weekend markers are coloured grey, and the bottom label's selected state follows isSelect.
 * The adapter never changes selection itself. A click only reports the row position to onSelected,
 * so the caller must update the isSelect flags and refresh the adapter.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.bean.DoorCareTimeBean

/**
 * onSelected receives the clicked row's layout position.
 */
class DoorCareDateAdapter(
    layoutResId: Int,
    data: MutableList<DoorCareTimeBean>,
    private val onSelected: ((Int) -> Unit)
) : BaseQuickAdapter<DoorCareTimeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DoorCareTimeBean) {
        // weekend days are shown greyed out
        if (item.txtTop == "日" || item.txtTop == "六") {
            helper.itemView.findViewById<TextView>(R.id.tv_top).setTextColor(
                AppCompatResources.getColorStateList(
                    mContext,
                    R.color.gray999
                )
            )
        } else {
            // The dark colour is set explicitly so a recycled cell that was grey does not keep
            // that colour.
            helper.itemView.findViewById<TextView>(R.id.tv_top).setTextColor(
                AppCompatResources.getColorStateList(
                    mContext,
                    R.color.black333
                )
            )
        }
        helper.itemView.findViewById<TextView>(R.id.tv_top).apply {
            text = item.txtTop
        }
        helper.itemView.findViewById<TextView>(R.id.tv_bottom).apply {
            text = item.txtBottom
        }
        helper.itemView.findViewById<TextView>(R.id.tv_bottom).apply {
            // isSelect is nullable, and null counts as not selected.
            isSelected = item.isSelect == true
        }
        helper.itemView.singleClick {
            // layoutPosition is read when the click happens, not when the row is bound, so it
            // matches the row's current place in the list.
            onSelected(helper.layoutPosition)
        }
    }
}
