/*
 * Binds a list of selectable members. Each row shows an avatar, the real name, an address built
 * from province and city short names, and a selection marker driven by isSelect.
 */
package com.renbevan.tcjk.ui.love.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.allen.library.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait

class MemberAdapter(datas: List<ActiveDoneeRes>): BaseQuickAdapter<ActiveDoneeRes, BaseViewHolder>(
    R.layout.layout_item_select_member, datas
){

    override fun convert(helper: BaseViewHolder, item: ActiveDoneeRes) {
        with(helper.itemView){
            val mContext = context

            val ivHeader = findViewById<CircleImageView>(R.id.ivHeader)
            ivHeader.loadAliHeadPortrait(item.headImgUrl)
            findViewById<TextView>(R.id.tvName).text = item.realName

            // The address is written only when both province and city are present. Otherwise
            // tvAdress is cleared.
            if (item.province != null && item.city != null) {
                // The two short names are joined with no separator. The null check above
                // guarantees that both !! operands are non-null.
                findViewById<TextView>(R.id.tvAdress).text = "${item.province!!.short_name}${item.city!!.short_name}"
            } else {
                findViewById<TextView>(R.id.tvAdress).text = ""
            }

            // INVISIBLE keeps the marker's space, so toggling selection does not shift the row
            // layout.
            findViewById<FrameLayout>(R.id.layout_select).visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
        }
    }

}
