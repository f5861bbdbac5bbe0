/*
 * Turns a pixel height set by the screen into the ratio that BottomSheetBehavior uses for its
 * half-expanded state. The ratio is recomputed on each layout of the sheet, so the half-expanded
 * height stays the same number of pixels when the parent's height changes. setHalfExpandedHeight
 * takes effect at the next layout pass. from() returns the behaviour already on a view's
 * CoordinatorLayout params, or installs a new one there.
 */
package com.renbevan.tcjk.ui.listen.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The play list sheet of the album screen: a bottom sheet with a half-expanded state (6) whose
 * height is given in pixels rather than as a ratio.
 */
class XMLYBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    private var halfExpandedHeight = 0
    private var scaleHalfExpandedHeight = 0.5f

    init {
        // The half-expanded state is only used when the sheet does not fit its content, so fitting
        // is turned off from the start.
        isFitToContents = false
    }

    fun setHalfExpandedHeight(height: Int) {
        halfExpandedHeight = height
    }

    /** The half-expanded height as a part of the sheet's parent height. */
    fun getScaleHalfExpandedHeight(): Float = scaleHalfExpandedHeight

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        if (halfExpandedHeight > 0 && parent.height > 0) {
            // Example: 600 px in a 1500 px parent gives 0.4. A ratio outside 0 to 1 (both
            // excluded) is skipped, because halfExpandedRatio refuses such values. The ratio is
            // assigned only when it differs from the last one.
            val ratio = halfExpandedHeight.toFloat() / parent.height
            if (ratio > 0f && ratio < 1f && ratio != scaleHalfExpandedHeight) {
                scaleHalfExpandedHeight = ratio
                halfExpandedRatio = ratio
            }
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    companion object {
        /** The sheet behaviour of [view], which must be a child of a CoordinatorLayout; set if missing. */
        @JvmStatic
        fun <V : View> from(view: V): XMLYBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            @Suppress("UNCHECKED_CAST")
            (params.behavior as? XMLYBottomSheetBehavior<V>)?.let { return it }
            val behavior = XMLYBottomSheetBehavior<V>()
            params.behavior = behavior
            return behavior
        }
    }
}
