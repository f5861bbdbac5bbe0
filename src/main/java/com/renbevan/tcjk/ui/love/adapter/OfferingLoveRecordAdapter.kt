/*
 * Binds donation record rows. Each row shows the giver's name, the creation time, a fixed count
 * text and the giver's avatar. The divider line is hidden on the last data row.
 */
package com.renbevan.tcjk.ui.love.adapter

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.tcjk.R

import de.hdodenhof.circleimageview.CircleImageView

class OfferingLoveRecordAdapter(layoutResId:Int, data: List<GiverOrderRecoedRes.Data>? = null) :
    BaseQuickAdapter<GiverOrderRecoedRes.Data, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: GiverOrderRecoedRes.Data) {
        // String templates turn a null field into the text "null", not an empty string.
        helper.itemView.findViewById<TextView>(R.id.tvName).text = "${item.giveName}"
        helper.itemView.findViewById<TextView>(R.id.tvDate).text = "${item.createTime}"
        // The count is a constant in the template and does not come from item.
        helper.itemView.findViewById<TextView>(R.id.tvOfferNum).text = "受赠 ${50} 个口罩"

        // Both branches set the visibility because rows are recycled: a view that once held the
        // last row can later hold a middle row.
        if (helper.adapterPosition == data.size - 1) {
            helper.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            helper.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }

        // icon_head is shown while the avatar loads.
        Glide.with(mContext).load(item.giveImage)
            .placeholder(R.mipmap.icon_head)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivCircleHead))
    }
}
