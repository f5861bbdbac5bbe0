/*
 * Renders family invitation records in a quick-adapter list: an avatar from the role URL, the
 * relationship joined with the invited phone, and a status label mapped from the numeric state.
 * Only the more icon is clickable, and it reports the adapter position to the caller.
 */
package com.renbevan.tcjk.ui.family.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait

class FamilyInviteRecordAdapter(layoutResId: Int, data: MutableList<FamilyInviteRecordRes>,private val onclick: (Int) -> Unit) :
    BaseQuickAdapter<FamilyInviteRecordRes, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FamilyInviteRecordRes) {
        helper.getView<ImageView>(R.id.iv_more).singleClick {
            onclick(helper.adapterPosition)
        }
        helper.getView<ImageView>(R.id.iv_head).loadAliHeadPortrait(item.roleUrl)
        helper.getView<TextView>(R.id.tv_relation).text = item.relationship+" "+item.invitePhone
        val stateText = helper.getView<TextView>(R.id.tvState)
        // Any other state value sets no text, so the label keeps whatever it showed from the
        // view's previous binding.
        when(item.state){
            0->{stateText.text = "待同意"}
            1->{stateText.text = "已加入"}
            2->{stateText.text = "已拒绝"}
            3->{stateText.text = "已失效"}
        }
    }
}
