/*
 * Being open with empty bodies, it lets an anonymous object extend it and override one callback
 * instead of implementing all three.
 */
package com.renbevan.basemodule.widgets

import androidx.viewpager.widget.ViewPager

/** A ViewPager listener doing nothing, so a caller overrides only the callbacks it needs. */
open class DefaultOnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
