/*
 * A dropdown-style popup pinned to the top-end of the activity window, with a fixed width of
 * dp_150 and a height that wraps its content. Rows and handlers are set up once, in the
 * constructor, and only when a familyItem is given. In that case the "my family" row is made
 * visible, and both rows forward to the listener and then dismiss. The listener is read at click
 * time, so it may be set after construction. The two show methods differ only in the vertical
 * offset they compute from the anchor view.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.tcjk.R

/**
 * familyItem is read only in init, so assigning it later does not change which rows have handlers.
 */
class MainAddPopupWindow(private val activity: Activity, var familyItem: FamilyItem?) : PopupWindow() {
    //全局变量
    private var onPopupClickListener: OnPopupClickListener? = null

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the root's layout params are not applied; the width and
        // height set below size the popup instead.
        contentView = inflater.inflate(R.layout.popupwindow_add_family, null)

        //设置显示动画
        this.animationStyle = R.style.pop_animation
        this.width = activity.resources.getDimensionPixelOffset(R.dimen.dp_150)
        this.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // With a null familyItem, neither row gets a click handler, and the "my family" row keeps
        // the visibility set in the layout.
        if (familyItem != null) {
            contentView.findViewById<View>(R.id.ll_my_family).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.ll_my_family).setOnClickListener {
                if (onPopupClickListener != null) {
                    onPopupClickListener!!.onClickMyFamily()
                }
                dismiss()
            }
            // The medicine-setting row reports through onClickFeedback.
            contentView.findViewById<View>(R.id.ll_medicine_setting).setOnClickListener {
                if (onPopupClickListener != null) {
                    onPopupClickListener!!.onClickFeedback()
                }
                dismiss()
            }
        }

        // Focusable, so the popup receives touches and the back key while it is shown.
        this.isFocusable = true
        this.update()
        this.isOutsideTouchable = false
        // A transparent background with colour 0.
        this.setBackgroundDrawable(ColorDrawable(0))

        // Lets the popup take keyboard input and resize when the soft keyboard opens.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    fun setOnPopupClickListener(onPopupClickListener: OnPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener
    }

    fun showPopupWindowBottom(parent: View) {
        // The isShowing guard stops a second showAtLocation while the popup is open.
        if (!this.isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // x is 5 dp in from the end edge; y puts the popup 10 px below the anchor, so an
            // anchor at y=200 with height 48 gives y=258.
            this.showAtLocation(parent, Gravity.END or Gravity.TOP, ScreenUtil.dp2px(activity, 5f), location[1] + parent.height + 10)
        }
    }

    //显示弹窗 带偏移量
    fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // y sits one anchor height above the anchor's top, so an anchor at y=800 with height
            // 48 gives y=752.
            this.showAtLocation(parent, Gravity.END or Gravity.TOP, 0, location[1] - parent.height)
        }
    }

    interface OnPopupClickListener {
        fun onClickMyFamily()
        fun onClickFeedback()
    }
}
