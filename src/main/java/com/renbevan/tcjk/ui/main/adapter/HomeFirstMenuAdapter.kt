/*
 * Binds MainItemRes entries to the home first-level menu cells: an icon loaded by URL with
 * R.mipmap.icon_head as the second argument, the title, the subtitle and an optional tips badge.
 * Tapping a cell calls GlobalHelper.startActivity with the item's Android path and the same fixed
 * url, title, open_url and show_title parameters as the other menu adapter.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.helper.GlobalHelper
import kotlinx.android.synthetic.main.item_home_first_menu.view.*

class HomeFirstMenuAdapter(layoutResId: Int, data: MutableList<MainItemRes>) :
    BaseQuickAdapter<MainItemRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MainItemRes) {
        val ctx = helper.itemView.context
        helper.itemView.run {
            iv_icon.loadImageUrl(item.icon, R.mipmap.icon_head)
            tv_title.text = item.title
            tv_subTitle.text = item.subtitle
            // There are three badge states: null or empty tips hide both views, the exact value 热门
            // plays the Lottie animation, and any other text shows tv_tips. Each branch sets both
            // visibilities because recycled cells keep the previous item's state.
            if (item.tips?.isNotEmpty() == true) {
                if (item.tips == "热门") {
                    animation_view.visibility = View.VISIBLE
                    tv_tips.visibility = View.GONE
                    // The Lottie animation is loaded from the assets path and then looped without
                    // end.
                    animation_view?.setAnimation("desgin/home_hot.json")
                    animation_view?.visibility = View.VISIBLE
                    animation_view.loop(true)
                    animation_view.playAnimation()
                } else {
                    animation_view.visibility = View.GONE
                    tv_tips.visibility = View.VISIBLE
                    tv_tips.text = item.tips
                }
            } else {
                tv_tips.visibility = View.GONE
                animation_view.visibility = View.GONE
            }
        }
        helper.itemView.singleClick {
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
