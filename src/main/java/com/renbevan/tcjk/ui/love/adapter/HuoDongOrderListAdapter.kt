/*
 * Binds activity order rows. It loads the item image with default_glide as both placeholder and
 * error image, then shows the sales name and the price formatted with a currency symbol by
 * MoneyUtils.
 */
package com.renbevan.tcjk.ui.love.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

/**
 * 活动订单列表
 */
class HuoDongOrderListAdapter(
        private val context: Context,
        data: List<ActivityOrdersRes.Data.Items>? = null
) : BaseQuickAdapter<ActivityOrdersRes.Data.Items, BaseViewHolder>(R.layout.item_order_huo_dong_list, data) {
    override fun convert(helper: BaseViewHolder, item: ActivityOrdersRes.Data.Items) {
        // Uses the context passed to the constructor, so that context must stay valid as long as
        // rows are bound.
        Glide.with(context)
                .load(item.imgUrl)
                .placeholder(R.mipmap.default_glide)
                .error(R.mipmap.default_glide)
                .into(helper.getView(R.id.ivHead) as ImageView)
        // The name view's id comes from the mvplibrary R class, not this module's R.
        helper.setText(com.renbevan.mvplibrary.R.id.tv_name, item.salesName)
        helper.setText(R.id.tvPayMoney, MoneyUtils.formatSymbolMoney(item.price))

    }
}
