/*
 * Shows family members as rows with a name and a circular avatar, and hands the tapped row's
 * position to the click callback supplied by the caller.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * 选择亲友
 * */
class SelectFamilierAdapter(private val context: Context, data: MutableList<FamilyMemberShipItem>
, private var click : (Int)-> Unit) : BaseQuickAdapter<FamilyMemberShipItem, BaseViewHolder>(
    R.layout.item_select_familier_layout,
    data
){
    override fun convert(helper: BaseViewHolder?, item: FamilyMemberShipItem?) {
        // A null item or holder binds nothing, so that row keeps whatever views and click it had
        // before.
        if (null ==  item || null == helper) return
        helper.itemView.let {
            it.findViewById<TextView>(R.id.tv_name).apply {
                text = item.name
            }
            // The placeholder image shows while the avatar loads, and the avatar is cropped to a
            // circle.
            Glide.with(it)
                .load(item.avatar)
                .circleCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .into(it.findViewById<ImageView>(R.id.iv_head))
        }
        helper.itemView.singleClick {
            // layoutPosition is read when the tap happens, not when the row is bound, so the
            // caller gets the row's current index and must map it back to its own data list.
            click(helper.layoutPosition)
        }
    }
}
