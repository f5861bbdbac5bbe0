/*
 * A small square popup with two tappable rows that is shown near the top-right corner of the
 * screen. The init block builds the view, the row handlers and the window settings once. Because
 * each row handler reads the listener only when tapped, a listener set after construction still
 * takes effect. If no listener is set, a tap only closes the popup. The two show methods differ
 * only in vertical placement: one puts the popup below the anchor view and the other above it.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.tcjk.R

class ContentShareWindow(private val activity: Activity) : PopupWindow() {
    /**
     * This is null until setOnPopupClickListener is called, and the `?.` calls make a tap with no
     * listener do nothing beyond dismissing.
     */
    private var onPopupClickListener: OnPopupClickListener? = null

    fun setOnPopupClickListener(onPopupClickListener: OnPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener
    }

    interface OnPopupClickListener {
        fun onClickMyFamily()
        fun onClickMedicineBoxSetting()
    }

    init {
        contentView =
            (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.popupwindow_content_share,
                null
            )
        animationStyle = R.style.pop_animation
        // Width and height read the same dimension, so the popup is always square.
        width = activity.resources.getDimensionPixelOffset(R.dimen.dp_95)
        height = activity.resources.getDimensionPixelOffset(R.dimen.dp_95)
        contentView.findViewById<View>(R.id.ll_my_family).visibility=View.VISIBLE
        contentView.findViewById<View>(R.id.ll_my_family).setOnClickListener {
            // The callback runs before dismiss, so the popup is still showing while the callback
            // executes.
            onPopupClickListener?.onClickMyFamily()
            dismiss()
        }
        contentView.findViewById<View>(R.id.ll_medicine_setting).setOnClickListener {
            onPopupClickListener?.onClickMedicineBoxSetting()
            dismiss()
        }
        isFocusable = true
        update()
        isOutsideTouchable = false
        // 在需要的时候在视图中设置背景
        setBackgroundDrawable(ColorDrawable(0))

        // 设置键盘的模式，PopWindow弹出的时候，如果输入法键盘输入  SOFT_INPUT_ADJUST_RESIZE 就会缩小底部界面
        inputMethodMode = INPUT_METHOD_NEEDED
        // SOFT_INPUT_ADJUST_RESIZE 有软键盘的时候界面会被缩小
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    fun showPopupWindowBottom(parent: View) {
        // This guard makes a second call a no-op while the popup is already visible.
        if (!this.isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // With TOP|END gravity, x counts from the right edge and y from the top. For an anchor
            // whose top is at screen y 200 and whose height is 48, y is 200+48+10 = 258, just
            // under the anchor.
            showAtLocation(parent, Gravity.TOP or Gravity.END, ScreenUtil.dp2px(activity, 5f), location[1] + parent.height + 10)
        }
    }

    fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // Here y is the anchor's top minus its height. For an anchor at 200 with height 48,
            // the popup's top sits at 152, one anchor-height above it, with x flush to the right
            // edge.
            showAtLocation(parent, Gravity.TOP or Gravity.END, 0, location[1] - parent.height)
        }
    }
}
