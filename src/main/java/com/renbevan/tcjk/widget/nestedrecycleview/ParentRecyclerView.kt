/*
 * A RecyclerView with no overscroll effect; nothing here sets a layout manager until
 * initLayoutManager is called.
 */
package com.renbevan.tcjk.widget.nestedrecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The market's outer list, whose items hold the category pages (ChildRecyclerView).
 */
class ParentRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** The outer list runs top to bottom. */
    fun initLayoutManager() {
        // Replaces any layout manager set before; false keeps item 0 at the top, unreversed.
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
    }
}
