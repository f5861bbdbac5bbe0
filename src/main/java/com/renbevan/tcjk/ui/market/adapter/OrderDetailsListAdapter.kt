/*
 * Binds each SelectedItemRes.Items to an item_order_details_goods_list row, showing a Glide-loaded
 * image, the sales name, the price divided by 100 and the quantity prefixed with x.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.tcjk.R

class OrderDetailsListAdapter(
    private val context: Context,
    data: MutableList<SelectedItemRes.Items>? = null
) :
    BaseQuickAdapter<SelectedItemRes.Items, BaseViewHolder>(R.layout.item_order_details_goods_list, data) {
    override fun convert(helper: BaseViewHolder, item: SelectedItemRes.Items) {
        // default_glide is shown while the image loads and also when the load fails.
        Glide.with(context).load(item.imgUrl)
            .placeholder(R.mipmap.default_glide)
            .error(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.img_goods))
        helper.setText(R.id.tv_name, item.salesName)
        // price is a string in cents
        item.price?.apply { helper.setText(R.id.tv_price,"￥${toFloat()/100f}") }
        helper.setText(R.id.tv_number,"x${item.number}")
    }
}
