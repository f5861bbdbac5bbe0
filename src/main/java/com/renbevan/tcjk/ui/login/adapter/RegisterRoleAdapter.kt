/*
 * Shows a list of Characters as selectable image items, loading each image with Glide and marking
 * the chosen one with a selected background and a visible hook icon. A tap clears every item's
 * isSelect flag, sets it on the tapped position, redraws the whole list and then passes that
 * position to onclick, so a tap always leaves exactly one item selected.
 */
package com.renbevan.tcjk.ui.login.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Characters
import com.renbevan.tcjk.R

class RegisterRoleAdapter(layoutResId: Int, data: List<Characters>, private val onclick: (Int) -> Unit) : BaseQuickAdapter<Characters, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: Characters) {
        // isSelect is nullable, so comparing with true treats null as not selected.
        helper.itemView.findViewById<RelativeLayout>(R.id.rl_picTxtAsk).isSelected = item.isSelect == true
        if (item.isSelect != null && item.isSelect == true) {
            helper.itemView.findViewById<ImageView>(R.id.iv_hook).visibility = View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.iv_hook).visibility = View.GONE
        }
        Glide.with(mContext).load(item.image)
            .into(helper.itemView.findViewById<ImageView>(R.id.iv_role))
        helper.itemView.singleClick {
            for (character in mData){
                character.isSelect = false
            }
            // layoutPosition is read at tap time, so the index matches the current row; the full
            // refresh is needed so the previously selected row is rebound without its highlight.
            mData[helper.layoutPosition].isSelect = true
            notifyDataSetChanged()
            onclick.invoke(helper.layoutPosition)

        }
    }
}
