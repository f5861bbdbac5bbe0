/*
 * Binds each OrderLisrRes.Data.Items to an item_order_goods_list row, showing an image loaded by
 * Glide with a default_glide fallback, the sales name, the price divided by 100 and the quantity
 * prefixed with x.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.tcjk.R

class OrderListAdapter(
    private val context: Context,
    data: MutableList<OrderLisrRes.Data.Items>? = null
) : BaseQuickAdapter<OrderLisrRes.Data.Items, BaseViewHolder>(
    R.layout.item_order_goods_list, data) {

    override fun convert(helper: BaseViewHolder, item: OrderLisrRes.Data.Items) {
        Glide.with(context).load(item.imgUrl)
            .placeholder(R.mipmap.default_glide)
            .error(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.img_goods))
        helper.setText(R.id.tv_name, item.salesName)
        // Unlike OrderDetailsListAdapter, the price has no null check and no conversion to Float
        // before it is divided.
        helper.setText(R.id.tv_price,"￥${item.price / 100}")
        helper.setText(R.id.tv_number,"x${item.number}")
    }
}
