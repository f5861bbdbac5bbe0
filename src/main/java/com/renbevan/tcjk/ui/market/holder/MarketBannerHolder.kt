/*
 * Fills a banner row with a BGABanner that this holder both feeds and listens to. In init it finds
 * the banner, registers itself as the banner's adapter and delegate, and then gives it three tips
 * and three models, so the banner has three pages. Each page gets the same local drawable through
 * Glide, whatever its model holds.
 */
package com.renbevan.tcjk.ui.market.holder

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renbevan.tcjk.R

class MarketBannerHolder(itemView: View, var context: Context) : RecyclerView.ViewHolder(itemView), BGABanner.Adapter<ImageView,String>, BGABanner.Delegate<ImageView,String> {
    val banner_guide: BGABanner

    init {
        banner_guide = itemView.findViewById(R.id.banner_guide)
        banner_guide.setAdapter(this)
        banner_guide.setDelegate(this)

        val listTip : ArrayList<String> = arrayListOf()
        val listData : ArrayList<String> = arrayListOf()

        listTip.add("123")
        listTip.add("123")
        listTip.add("123")
        listData.add("123")
        listData.add("123")
        listData.add("123")

        // The two lists are the same length, so each page has one tip and one model.
        banner_guide.setData(listTip,listData)
    }

    /**
     * itemView is force-unwrapped, so the banner must always pass a view when it asks for a page.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        Glide.with(context).load(R.drawable.holder)
                .apply(RequestOptions().error(R.drawable.holder).error(R.drawable.holder).dontAnimate().centerCrop())
                .into(itemView!!)

    }

    /**
     * Clicking a page does nothing.
     */
    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
    }
}
