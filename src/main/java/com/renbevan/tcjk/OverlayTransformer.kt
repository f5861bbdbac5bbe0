/*
 * Shrinks and shifts ViewPager pages so that neighbouring pages sit partly behind the centred one.
 * transformPage takes a scale from the page's distance to the centre. It then shifts the page
 * toward the centre by part of the width lost to scaling. Scale is applied last, to both axes.
 */
package com.renbevan.tcjk

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

class OverlayTransformer(private val context: Context) : ViewPager.PageTransformer {

    private var viewPager: ViewPager? = null

    private var scaleOffset = 40f

    private var transOffset = 44f

    private val MIN_SCALE = 0.5f

    // -1 keeps the default offset
    constructor(context: Context, scaleOffset: Float, transOffset: Float) : this(context) {
        if (scaleOffset != -1f) {
            this.scaleOffset = scaleOffset
        }
        if (transOffset != -1f) {
            this.transOffset = transOffset
        }
    }

    override fun transformPage(view: View, position: Float) {
        if (viewPager == null) {
            // The cast throws if the page's parent is not a ViewPager, so this transformer must
            // only be set on a ViewPager.
            viewPager = view.parent as ViewPager
        }
        val width = view.width

        // Scale falls linearly with distance and is floored at MIN_SCALE: position 0.3 gives 0.7,
        // while 0.8 gives max(0.5, 0.2) = 0.5.
        val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
        //这里应该是两个view宽度差的一半
        val vMargin = width * (1 - scaleFactor) / 2
        val hMargin = 0f
        if (position < 0) {
            // With hMargin at zero this is 17/24 of vMargin toward the centre. For example, width
            // 240 at position -0.5 gives scale 0.5, vMargin 60 and translationX 42.5; the
            // right-hand branch mirrors it as -42.5.
            view.translationX = vMargin - hMargin / 2 - vMargin * 7 / 24
        } else if (position > 0) {
            view.translationX = -vMargin + hMargin / 2 + vMargin * 7 / 24
        } else {
            view.translationX = 0f
        }

        //动态设置
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor
    }
}
