/*
 * Binds each role record to a selectable text label in a quick-adapter list and reports taps by
 * row position, while selection state stays with the caller through each item's isSelect flag.
 */
package com.renbevan.tcjk.ui.family.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.tcjk.R

class AddFamilyMemmerRoleTxtAdapter(
    layoutResId: Int,
    data: MutableList<RegisterRoleRes>,
    private val onclick: (Int) -> Unit
) :
    BaseQuickAdapter<RegisterRoleRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RegisterRoleRes) {
        helper.itemView.findViewById<TextView>(R.id.tv_role).text = item.name
        // A null isSelect counts as unselected.
        helper.itemView.findViewById<TextView>(R.id.tv_role).isSelected = item.isSelect == true
        helper.itemView.singleClick {
            onclick(helper.layoutPosition)
        }
    }
}
