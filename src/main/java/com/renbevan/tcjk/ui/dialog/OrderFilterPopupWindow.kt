/*
 * Shows a fixed-width popup listing FilterBean names, marks the selected row with a check image
 * and reports taps to a listener. The init block inflates the content view and sets up the
 * RecyclerView once. FilterAdapter keeps the selected position. Each row tap updates it, calls
 * onItemClick with the position and name, then redraws all rows so only the new row shows the
 * mark. showPopupWindowBottom places the popup below an anchor view and showPopupWindow places it
 * above, both against the right edge of the screen and only when not already showing.
 */
package com.renbevan.tcjk.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.bean.FilterBean

@SuppressLint("InflateParams")
class OrderFilterPopupWindow constructor(private val activity: Activity,list: List<FilterBean>) : PopupWindow() {

    /**
     * Lazy, so the adapter, an inner class reading onPopupClickListener, is created when init
     * first assigns it to the RecyclerView.
     */
    private val adapter by lazy { FilterAdapter(list) }
    private var onPopupClickListener : OnPopupClickListener? = null

    init {
        val mLayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = mLayoutInflater.inflate(R.layout.popupwindow_filter_order, null)
        //设置弹窗的View
        this.contentView = contentView
        animationStyle = R.style.pop_animation
        // Fixed width from the dp_150 dimension; height follows the list content.
        width = activity.resources.getDimensionPixelOffset(R.dimen.dp_150)
        height = WindowManager.LayoutParams.WRAP_CONTENT

        contentView.findViewById<RecyclerView>(R.id.rv_filter).apply {
            adapter = this@OrderFilterPopupWindow.adapter
        }

        contentView.findViewById<RecyclerView>(R.id.rv_filter).apply {
            layoutManager = LinearLayoutManager(contentView.context)
        }

        isFocusable = true
        // update() has effect only while the popup is showing, so at this point it changes nothing
        // on screen.
        update()
        isOutsideTouchable = false
        // Transparent background so only the layout's own drawing shows.
        setBackgroundDrawable(ColorDrawable(0))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    fun setOnPopupClickListener(onPopupClickListener: OnPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener
    }

    fun showPopupWindowBottom(parent: View) {
        if (!isShowing) {
            // 以下拉方式显示popupwindow
            val location: IntArray = IntArray(2)
            parent.getLocationOnScreen(location)
            // END|TOP gravity measures x from the right edge, here 5 dp in; y is 10 px below the
            // anchor's bottom, e.g. anchor top 200 and height 48 give 258.
            showAtLocation(parent, Gravity.END or Gravity.TOP, ScreenUtil.dp2px(activity, 5f),location[1] + parent.height + 10)
        }
    }

    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            // 以下拉方式显示popupwindow
            val location: IntArray = IntArray(2)
            parent.getLocationOnScreen(location)
            // y is one anchor height above the anchor's top, e.g. top 600 and height 48 give 552,
            // with no horizontal inset.
            showAtLocation(parent, Gravity.END or Gravity.TOP, 0,location[1] - parent.height)
        }
    }

    interface OnPopupClickListener{
        fun onItemClick(position: Int, txt: String)
    }

    inner class FilterAdapter constructor(data: List<FilterBean>) : BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.item_order_filter,data) {


        /**
         * Row index shown as selected; starts at 0, so the first row is marked before any tap.
         */
        var mSelectedPosition = 0
        override fun convert(helper: BaseViewHolder?, item: FilterBean) {
            helper?.apply {
                itemView.apply {
                    findViewById<TextView>(R.id.tv_name).apply {
                        text = item.name
                    }
                    // Both branches set visibility because recycled row views keep the previous
                    // row's state.
                    if (layoutPosition == mSelectedPosition) {
                        findViewById<ImageView>(R.id.iv_hook).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_hook).apply {
                            visibility = View.GONE
                        }
                    }
                    // The click handler is reattached on each bind, and layoutPosition is read at
                    // tap time, so it reflects the row's current position.
                    itemView.singleClick {
                        mSelectedPosition = layoutPosition
                        onPopupClickListener?.onItemClick(layoutPosition, item.name)
                        // A full refresh rebinds every row so the old mark is cleared and the new
                        // one shown.
                        notifyDataSetChanged()
                    }
                }
            }
        }

    }
}
