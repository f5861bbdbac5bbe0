/*
 * Gives a RecyclerView its layout manager and adapter. init and initHorizontal first add a
 * DividerItemDecoration, then defer to their plain twins. A null RecyclerView makes every call a
 * no-op.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sets a RecyclerView up with a layout manager, its adapter and, for init, a divider line. */
object RecyclerViewUtil {

    /** A vertical list with a divider line between items. */
    fun init(context: Context, recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        recyclerView ?: return
        // Decorations add up: calling init twice on one view draws two dividers per gap.
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        initNoDecoration(context, recyclerView, adapter)
    }

    fun initNoDecoration(context: Context, recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        recyclerView ?: return
        // reverseLayout false keeps the first item at the top.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /** A horizontal list with a divider line between items. */
    fun initHorizontal(context: Context, recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        recyclerView ?: return
        // A horizontal divider sits between columns, matching the horizontal layout below.
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.HORIZONTAL))
        initNoDecorationHorizontal(context, recyclerView, adapter)
    }

    fun initNoDecorationHorizontal(context: Context, recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun initGrid(context: Context, recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?, spanCount: Int) {
        recyclerView ?: return
        // A spanCount below 1 makes GridLayoutManager throw; no divider is added here.
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = adapter
    }
}
