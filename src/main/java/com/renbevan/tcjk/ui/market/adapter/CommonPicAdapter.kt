/*
 * Shows one image per UrlRes, loading its url with Glide into iv_pic; a bind with a null holder or
 * item is skipped.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.UrlRes
import com.renbevan.tcjk.R

class CommonPicAdapter(private val context: Context, data:MutableList<UrlRes>): BaseQuickAdapter<UrlRes, BaseViewHolder>(R.layout.item_common_pic,data) {
    override fun convert(holder: BaseViewHolder?, item: UrlRes?) {
        if(null!=holder&&null!=item) {
            // No placeholder or error image is set here, so a failed load leaves the view without
            // a fallback picture.
            Glide.with(context).load(item.url).into(holder.getView<ImageView>(R.id.iv_pic))
        }

    }

}
