/*
 * Renders family members as selectable chips. The row whose adapter position equals select gets
 * the highlighted background and white text, and every other row gets the plain style. The
 * signed-in user's own entry is labelled with a fixed text instead of their name.
 */
package com.renbevan.tcjk.ui.device.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.helper.GlobalHelper
import kotlinx.android.synthetic.main.layout_item_select_save_member.view.*

class SelectSaveMemberAdapter(datas: MutableList<FamilyMemberShipItem>) : BaseQuickAdapter<FamilyMemberShipItem, BaseViewHolder>(
        R.layout.layout_item_select_save_member,datas){
    // Index of the highlighted row, initially the first. Assigning it redraws nothing by itself,
    // so callers must notify the adapter afterwards.
    var select = 0
    override fun convert(helper: BaseViewHolder, item: FamilyMemberShipItem) {
        helper.itemView.apply {
            if (helper.adapterPosition == select) {
                root.setBackgroundResource(R.drawable.bg_select_save_member)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.white))
            }else{
                root.setBackgroundResource(R.drawable.bg_unselect_save_member)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }
            ivHeader.loadAliCirclePortrait(item.avatar)
            // userId is held as a string here, so GlobalHelper.userId is converted with toString
            // before the comparison.
            if (item.userId == GlobalHelper.userId.toString()){
                tvName.text = "本人"
            }else{
                tvName.text = item.name
            }
        }
    }
}
