/*
 * A one-row popup menu set up by chained setters and laid out only when show() runs. bindView
 * stores the bubble and its row, which come back in the click callback; the item list, point and
 * gravity decide the content and placement. show() needs bindView first, because without an anchor
 * it returns at once. Each tap dismisses the menu and then reports the tapped index to the
 * listener.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Describe:聊天气泡长按菜单（复制、撤回、转发…）：一行菜单项，显示在气泡的上方或下方，
 * 水平中心对准给定的屏幕坐标
 */
class QPopuWindow private constructor(private val context: Context) : PopupWindow(context) {

    /**
     * contentView is the bubble the menu was opened on, contentPosition its row; itemPosition is
     * the index of the tapped entry in the list given to setPopupItemList.
     */
    fun interface OnPopuListItemClickListener {
        fun onPopuListItemClick(contentView: View?, contentPosition: Int, itemPosition: Int)
    }

    /**
     * Returns this same window, so a chain can start from it.
     */
    val builder: QPopuWindow
        get() = this

    private var anchorView: View? = null
    private var anchorPosition = 0
    private var items: Array<String> = arrayOf()
    private var pointX = 0
    private var pointY = 0
    private var indicatorGravity = 0
    private var listener: OnPopuListItemClickListener? = null

    /**
     * WRAP_CONTENT lets the measured row set the size; focusable plus outside-touchable lets a tap
     * outside close the menu, and the transparent background leaves only the row's colour visible.
     */
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun bindView(view: View, position: Int): QPopuWindow {
        anchorView = view
        anchorPosition = position
        return this
    }

    fun setPopupItemList(list: Array<String>): QPopuWindow {
        items = list
        return this
    }

    /**
     * Screen coordinates: x is the horizontal centre of the menu, y the edge it keeps to.
     */
    fun setPointers(x: Int, y: Int): QPopuWindow {
        pointX = x
        pointY = y
        return this
    }

    /**
     * 0: the menu stands above y; 1: it hangs below y.
     */
    fun setIndicatorGravity(gravity: Int): QPopuWindow {
        indicatorGravity = gravity
        return this
    }

    fun setOnPopuListItemClickListener(listener: OnPopuListItemClickListener): QPopuWindow {
        this.listener = listener
        return this
    }

    fun show() {
        val anchor = anchorView ?: return
        val density = context.resources.displayMetrics.density
        // This is 10 dp in pixels: at density 3 it gives 30 px on every side of an entry.
        val padding = (10 * density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundColor(Color.parseColor("#E6333333"))
        items.forEachIndexed { index, text ->
            val item = TextView(context)
            item.text = text
            item.setTextColor(Color.WHITE)
            item.textSize = 14f
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener {
                // Dismisses before the callback, so the menu is gone whatever the listener then
                // does.
                dismiss()
                listener?.onPopuListItemClick(anchor, anchorPosition, index)
            }
            row.addView(item)
        }
        // The row is measured without limits before showing, so its width and height are known for
        // the placement below.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        contentView = row
        // For example, pointX 500 and a 300 px row give x 350; with gravity 0, pointY 800 and a
        // 120 px row give y 680, so the row's bottom sits on pointY.
        val x = pointX - row.measuredWidth / 2
        val y = if (indicatorGravity == 1) pointY else pointY - row.measuredHeight
        // Negative positions are raised to 0, so a menu near the left or top edge moves onto the
        // screen instead of off it.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x.coerceAtLeast(0), y.coerceAtLeast(0))
    }

    companion object {
        /**
         * A new menu each time, so a menu of an earlier bubble never keeps its items or listener.
         */
        @JvmStatic
        fun getInstance(context: Context): QPopuWindow = QPopuWindow(context)
    }
}
