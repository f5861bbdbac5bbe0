/*
 * Binds each MainItemRes to a menu row: a background image, the title and subtitle text, and a
 * subtitle background bitmap that Glide loads in the background. Tapping the row calls
 * GlobalHelper.startActivity with the item's Android path and a parameter map that carries the
 * item's content as the url. The subtitle view's tag records which subicon it is waiting for, so a
 * bitmap that arrives late for a recycled row is dropped.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.helper.GlobalHelper
import kotlinx.android.synthetic.main.layout_item_first_menu.view.*

class FirstMenuAdapter(datas: MutableList<MainItemRes>) : BaseQuickAdapter<MainItemRes, BaseViewHolder>(R.layout.layout_item_first_menu, datas) {

    override fun convert(helper: BaseViewHolder, item: MainItemRes) {
        val ctx = helper.itemView.context
        with(helper.itemView) {
            iv_background.loadImageUrl(item.icon)
            tv_title.text = item.title
            tv_sub_title.text = item.subtitle
            // The tag is set before the load starts, so a recycled row already holds its new
            // item's subicon when an older load finishes.
            tv_sub_title.tag = item.subicon
            Glide.with(ctx)
                .asBitmap()
                .load(item.subicon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // If the row was rebound to another item before this bitmap arrived, the
                        // tag no longer matches and the image is not applied.
                        if (tv_sub_title.tag != item.subicon) return
                        tv_sub_title.background = BitmapDrawable(resource)
                    }
                })
        }
        helper.itemView.singleClick {
            // All values are strings, and open_url and show_title are fixed for every item; only
            // url and title come from the item.
            val params = hashMapOf<String, String>().also {
                it["url"] = item.content
                it["title"] = item.title
                it["open_url"] = "true"
                it["show_title"] = "false"
            }
            GlobalHelper.startActivity(ctx, item.path_Android, params)
        }
    }
}
