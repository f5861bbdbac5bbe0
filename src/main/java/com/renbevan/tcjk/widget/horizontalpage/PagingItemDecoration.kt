/*
 * Insets every cell by 2 dp on all sides, so cells within a page sit 4 dp apart and each cell's
 * content is 4 dp smaller each way.
 */
package com.renbevan.tcjk.widget.horizontalpage

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for the cells of a [HorizontalPageLayoutManager] page: a small gap around each cell.
 */
class PagingItemDecoration(context: Context, private val layoutManager: HorizontalPageLayoutManager) :
    RecyclerView.ItemDecoration() {

    private val gap = (context.resources.displayMetrics.density * 2).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, gap)
    }
}
