/*
 * Builds a fixed-width popup offering four dosage units. It passes the text of the tapped unit to
 * the itemClickListener lambda and then closes itself. All setup happens in the constructor, so
 * showPopupWindowBottom only positions and shows the popup.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.tcjk.R

class DrugSpecificationPopupWindow(
        var activity: Activity,
        var itemClickListener: (String) -> Unit
) : PopupWindow() {
    interface PopupItemClickListener {
        fun onClick(specification: String)
    }

    init {
        val mLayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = mLayoutInflater.inflate(R.layout.popupwindow_specification, null)
        //设置动画
        animationStyle = R.style.pop_animation
        //设置宽高
        width = activity.resources.getDimensionPixelOffset(R.dimen.dp_100)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each of the four rows sends its own fixed unit string and then dismisses, so one pick
        // always closes the popup.
        contentView.findViewById<TextView>(R.id.first).setOnClickListener {
            itemClickListener("片")
            this.dismiss()
        }
        contentView.findViewById<TextView>(R.id.second).setOnClickListener {
            itemClickListener("粒")
            this.dismiss()
        }
        contentView.findViewById<TextView>(R.id.third).setOnClickListener {
            itemClickListener("袋")
            this.dismiss()
        }
        contentView.findViewById<TextView>(R.id.four).setOnClickListener {
            itemClickListener("支")
            this.dismiss()
        }

        // Being focusable lets the popup receive key events such as back while it is shown.
        isFocusable = true //设置popupwindow可以获取焦点
        update()
        isOutsideTouchable = false
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED //需要时显示输入法
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE //输入法弹出时调整布局大小
    }

    /**
     * 显示PopupWindow
     */
    fun showPopupWindowBottom(parent: View) {
        // Ignored while the popup is already showing, so repeated taps do not stack popups.
        if (!isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // Anchored to the top and end of the screen. x is 5dp in from the end edge, and y is
            // the parent's bottom edge on screen plus 10px. For example, a parent at y=300 with
            // height 48 puts the top of the popup at 358.
            showAtLocation(parent, Gravity.TOP or Gravity.END,
                    ScreenUtil.dp2px(activity, 5f), location[1] + parent.height + 10)
            //这里是加了点间距
        }
    }
}
