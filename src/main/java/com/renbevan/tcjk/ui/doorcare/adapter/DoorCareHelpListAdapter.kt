/*
 * Fills each order row from a DoorCareOrderListRes.Data entry: Glide loads the head image, using
 * the same default drawable as placeholder and error image, and the project name, formatted
 * decreaseAmount and quantity go into their text views.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

class DoorCareHelpListAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<Any>) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The list is typed Any, so a row whose item is not Data is left exactly as it was before
        // this bind.
        if(item is DoorCareOrderListRes.Data) {
            Glide.with(mContext).load(item.headImgUrl)
                    .placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image)
                    .into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
            helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.projectName
            helper.itemView.findViewById<TextView>(R.id.tv_price).text = MoneyUtils.formatSymbolMoney(item.decreaseAmount)
            // A quantity of 3 is shown as "x3".
            helper.itemView.findViewById<TextView>(R.id.tv_num).text = "x" + item.number
        }
    }
}
