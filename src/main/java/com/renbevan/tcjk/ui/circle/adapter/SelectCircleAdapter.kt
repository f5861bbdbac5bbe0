/*
 * A selectable list of circles where at most one row is checked at a time. BaseQuickAdapter calls
 * convert for each row; it draws the check mark, portrait, name and an optional label from the
 * CircleDisplayItem. It also installs a click handler that rewrites isSelect across the whole
 * shared mData list and redraws every row. Only after the list is updated does it report the
 * tapped position to the click callback.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait

import de.hdodenhof.circleimageview.CircleImageView

class SelectCircleAdapter(layoutResId: Int, data: MutableList<CircleDisplayItem>, var click: (pos: Int) -> Unit) : BaseQuickAdapter<CircleDisplayItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CircleDisplayItem) {
        helper.itemView?.let {
            // The check icon follows isSelect alone, so the redraw after a click shows the new
            // selection state on every row.
            when (item.isSelect) {
                true -> {
                    it.findViewById<ImageView>(R.id.checked).setImageResource(R.mipmap.ic_checked)
                }
                else -> {
                    it.findViewById<ImageView>(R.id.checked).setImageResource(R.drawable.blood_sugar_un_checked)
                }
            }
            it.findViewById<CircleImageView>(R.id.user_portrait).loadAliCirclePortrait(item.groupUrl)
            it.findViewById<TextView>(R.id.tv_circleName).text = item.groupName
            // Only type 3 rows show the label; every other row hides it with GONE, so a recycled
            // view never keeps a stale label. An empty or null profession falls back to the fixed
            // text.
            if (item.type == 3) {
                it.findViewById<AppCompatTextView>(R.id.tvSpecialistFlag).visibility = View.VISIBLE
                it.findViewById<AppCompatTextView>(R.id.tvSpecialistFlag).text = if (!item.profession.isNullOrEmpty()) item.profession else "专家"
            } else {
                it.findViewById<AppCompatTextView>(R.id.tvSpecialistFlag).visibility = View.GONE
            }
        }
        // A tap flips the tapped row and clears all the others, so tapping the checked row again
        // leaves nothing checked. Example: rows 0..2 with row 1 checked; tapping 1 gives all
        // false, and tapping 2 gives only row 2 true.
        helper.itemView.singleClick {
            for (index in 0 until mData.size) {
                if (index == helper.layoutPosition) {
                    mData[index].isSelect = !mData[index].isSelect
                } else {
                    mData[index].isSelect = false
                }
            }
            notifyDataSetChanged()
            // The callback gets the position even when that tap unchecked the row, so callers must
            // read isSelect to tell the two cases apart.
            click.invoke(helper.layoutPosition)
        }
    }
}
