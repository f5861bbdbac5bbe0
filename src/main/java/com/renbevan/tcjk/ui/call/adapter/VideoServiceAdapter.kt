/*
 * Lists recharge goods as selectable tiles. convert reflects each item's isSelect flag on rl_item,
 * shows the sale price and count, and forwards row clicks to block. The adapter never changes
 * isSelect itself, so the caller must update the data and refresh to move the selection.
 */
package com.renbevan.tcjk.ui.call.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.PriceUtil

class VideoServiceAdapter(
    layoutResId: Int,
    data: List<RechargrGoodRes>,
    var block: (dataPosition: Int) -> Unit
) : BaseQuickAdapter<RechargrGoodRes, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RechargrGoodRes) {
        helper.itemView.findViewById<RelativeLayout>(R.id.rl_item).isSelected = item.isSelect
        helper.setText(R.id.tv_price_dy, PriceUtil.getPriceStrNoMoney(item.salePrice))
        helper.setText(R.id.tv_times, "${item.times}次")

        // The layout position is read when the click happens rather than captured during bind. The
        // listener is set again on every bind.
        helper.itemView.singleClick { block(helper.layoutPosition) }

    }

}
