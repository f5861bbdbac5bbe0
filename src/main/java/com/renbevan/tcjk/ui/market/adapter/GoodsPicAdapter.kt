/*
 * Shows each DetailUrl's image in its own row, loaded by Glide into iv_pic with default_glide as
 * the error image.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail.DetailUrl
import com.renbevan.tcjk.R

class GoodsPicAdapter(
    private val context: Context,
    data: MutableList<DetailUrl>
) : BaseQuickAdapter<DetailUrl, BaseViewHolder>(R.layout.item_goods_pic, data) {

    override fun convert(helper: BaseViewHolder?, item: DetailUrl?) {
        if (null != helper && null != item) {
            // If a load fails, iv_pic shows default_glide rather than whatever image the recycled
            // row held before.
            Glide.with(context).load(item.url)
                .error(R.mipmap.default_glide)
                .into(helper.getView<ImageView>(R.id.iv_pic))
        }
    }
}
