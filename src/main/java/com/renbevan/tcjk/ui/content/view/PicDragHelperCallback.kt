/*
 * An ItemTouchHelper callback over PicMgrAdapter's list. Only positions inside that list can be
 * dragged or targeted, so the trailing add cell stays put. While dragging, onChildDraw keeps
 * isInside up to date by comparing screen rectangles with the delete area. clearView then reads it
 * once to delete or keep the item, and DragListener hears the start, each area change and the
 * finish.
 */
package com.renbevan.tcjk.ui.content.view

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * 发布图片时拖动排序与拖到删除区删除：长按图片拖动，落在其他图片上交换位置，松手时若图片
 * 与删除区重叠则删除；"添加图片"格不能拖动，也不参与交换
 */
class PicDragHelperCallback(private val adapter: PicMgrAdapter, private val deleteArea: View) : ItemTouchHelper.Callback() {

    /**
     * Told about drag start, about each frame's delete-area state, and the final outcome after
     * release.
     */
    interface DragListener {
        fun onDragStart()

        fun onDragFinish(isInside: Boolean)

        /**
         * isIdle is true while the released image settles back, when nothing should change.
         */
        fun onDragAreaChange(isInside: Boolean, isIdle: Boolean)
    }

    var dragListener: DragListener? = null

    /**
     * Applied to the dragged item on pick-up and reset to 1 in clearView.
     */
    private var scale = 1f
    /**
     * Shared between onChildDraw, which sets it, and clearView, which consumes and resets it.
     */
    private var isInside = false

    /**
     * How much the picked up image grows while it is dragged.
     */
    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * With three images, positions 0 to 2 are images and 3 is the add cell; -1, the holder's
     * no-position value, is rejected too.
     */
    private fun isImage(position: Int): Boolean = position >= 0 && position < adapter.getList().size

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!isImage(viewHolder.adapterPosition)) {
            return makeMovementFlags(0, 0)
        }
        // A grid allows dragging in all four directions, and any other layout only sideways.
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        }
        // A swipe flag of 0 means items are never swiped away.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (!isImage(from) || !isImage(to)) {
            return false
        }
        // The list is swapped, but the adapter is told of two moves. For from 0 and to 2, the
        // first move shows [o1, o2, o0], and moving position 1 to 0 then shows [o2, o1, o0],
        // matching the swap.
        Collections.swap(adapter.getList(), from, to)
        adapter.notifyItemMoved(from, to)
        adapter.notifyItemMoved(if (from < to) to - 1 else to + 1, from)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Reset per drag, so a previous drag's overlap cannot carry over.
            isInside = false
            viewHolder.itemView.scaleX = scale
            viewHolder.itemView.scaleY = scale
            dragListener?.onDragStart()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) return
        // Overlap is measured only while the finger is down. During the settle animation, the last
        // value is kept and reported with isIdle true.
        if (isCurrentlyActive) {
            isInside = overlapsDeleteArea(viewHolder.itemView)
        }
        dragListener?.onDragAreaChange(isInside, !isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.scaleX = 1f
        viewHolder.itemView.scaleY = 1f
        // Read and cleared before removal, so the next drag starts clean whatever the listener
        // does.
        val inside = isInside
        isInside = false
        if (inside) {
            adapter.removeItemFromDrag(viewHolder.adapterPosition)
        }
        dragListener?.onDragFinish(inside)
    }

    private fun overlapsDeleteArea(itemView: View): Boolean {
        // A hidden delete area never counts as a hit.
        if (deleteArea.visibility != View.VISIBLE) return false
        val item = screenRect(itemView)
        val area = screenRect(deleteArea)
        return Rect.intersects(item, area)
    }

    /**
     * Screen coordinates let the item and the delete area be compared even under different
     * parents. A view at (100, 200) of 80 by 80 gives Rect(100, 200, 180, 280).
     */
    private fun screenRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
