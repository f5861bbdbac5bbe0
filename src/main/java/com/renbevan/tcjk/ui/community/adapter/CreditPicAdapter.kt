/*
 * Binds each order-detail picture URL into the item_goods_pic image view using Glide, and shows a
 * default drawable while the image loads.
 */
package com.renbevan.tcjk.ui.community.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.OrderDetailRes
import com.renbevan.tcjk.R

class CreditPicAdapter(private val context: Context, data: List<OrderDetailRes.DetailUrl>) : BaseQuickAdapter<OrderDetailRes.DetailUrl, BaseViewHolder> (R.layout.item_goods_pic,data){


    override fun convert(helper: BaseViewHolder?, item: OrderDetailRes.DetailUrl?) {
        // If the holder or item is null, nothing is loaded into the view.
        if(item != null && helper != null){

            Glide.with(context)
                .load(item.url)
                .placeholder(R.drawable.ease_default_image)
                .into(helper.getView<ImageView>(R.id.goodslist_item_ivHeader))
        }
    }
}
