/*
 * Banner adapter for views with integer models; filling an item leaves the view unchanged.
 */
package com.renbevan.tcjk.ui.splash.adapter

import android.view.View

import cn.bingoogolapple.bgabanner.BGABanner

class GuidanceAdapter(view: View) : BGABanner.Adapter<View, Int> {
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Int?, position: Int) {
    }

}
