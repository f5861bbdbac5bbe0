/*
 * Supplies ViewPager pages, each a full-size ImageView that Glide fills from one entry of
 * picDatas. Each page's view is also its key: instantiateItem adds the view and returns it,
 * isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.renbevan.tcjk.R

/**
 * Pages of the goods pictures at the top of a detail screen, one picture address per page.
 */
class ShopDetailPageAdapter(private val activity: Activity, private val picDatas: ArrayList<Any>) : PagerAdapter() {

    override fun getCount(): Int = picDatas.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(activity)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Entries are typed Any and are passed to Glide's load unchanged; the default picture
        // shows while loading and when loading fails.
        Glide.with(activity)
            .load(picDatas[position])
            .placeholder(R.mipmap.default_glide)
            .error(R.mipmap.default_glide)
            .into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
