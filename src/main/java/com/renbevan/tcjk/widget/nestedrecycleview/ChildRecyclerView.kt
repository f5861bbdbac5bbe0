/*
 * A RecyclerView, open for subclassing, that shows no overscroll glow or stretch when pulled past
 * either end.
 */
package com.renbevan.tcjk.widget.nestedrecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list page nested inside the market's outer list (one per category tab).
 */
open class ChildRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }
}
