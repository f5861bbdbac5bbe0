/*
 * Shows a full-screen, non-focusable popup for update progress and dims the host activity while it
 * is open. The constructor inflates the layout, finds the child views, connects the cancel area to
 * the caller's click listener and sets up the window. While the popup shows, setTitle and
 * setProgress update those views. showPopupWindow works as a toggle: calling it while the popup is
 * open closes it instead. The dismiss listener sets the activity's window alpha back to 1.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.roundseekbar.RoundCornerProgressBar

class UpDateVersionPopup(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow() {

    /**
     * Inflated as a property initializer, before the init block runs, so initView can find the
     * child views.
     */
    private val mView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_updata, null)
    private var tv_progress: TextView? = null
    private var rp_progress: RoundCornerProgressBar? = null
    private var tv_update_title: TextView? = null
    private var rl_update_cancel: RelativeLayout? = null
    private val context:Context=context;
    /**
     * Works only because the init block has already run initView; the title view must exist in the
     * layout.
     */
    fun setTitle(title: String) {
        this.tv_update_title!!.setText(title)
    }


    fun setProgress(progress: Int) {
        rp_progress?.setProgress(progress.toFloat())
        rp_progress?.animate()
        // The bar gets the value as a float, and the text shows the integer with a percent sign;
        // for example, 42 shows "42%".
        tv_progress?.setText(progress.toString() + "%")
    }


    private fun initView() {
        tv_progress = mView.findViewById(R.id.tv_progress)
        rp_progress = mView.findViewById<RoundCornerProgressBar>(R.id.rp_progress)
        tv_update_title = mView.findViewById<TextView>(R.id.tv_update_title)
        rl_update_cancel = mView.findViewById<RelativeLayout>(R.id.rl_update_cancel)
    }


    fun showPopupWindow(parent: View ,context:Activity) {
        // Showing and hiding alternate: a call while the popup is open dismisses it and returns
        // before the dimming code runs.
        if (!this.isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        } else {
            this.dismiss()
            return
        }
        val window = context!!.window
        val lp = window.attributes
        // Half alpha dims the activity passed here; the dismiss listener restores alpha on the
        // activity given to the constructor.
        lp.alpha = 0.5f
        window.attributes = lp
    }

    init {
        initView()
        //取消按钮
        rl_update_cancel!!.setOnClickListener(itemsOnClick)

        val h = context.windowManager.defaultDisplay.height
        val w = context.windowManager.defaultDisplay.width

        //设置弹出窗体的View
        this.contentView = mView
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体不可获取焦点
        this.isFocusable = false
        // With focus and outside touches both off, tapping outside does not close the popup;
        // closing relies on dismiss being called, for example from a second showPopupWindow call.
        this.isOutsideTouchable = false
        this.update()
        //设置弹出窗体动画效果
        this.animationStyle = R.style.AnimationPreview
        //设置弹出窗体动画效果
        this.animationStyle = R.style.AnimationPreview

        this.setOnDismissListener {
            val window = context!!.window
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        //触摸事件不拦截
        this.setTouchInterceptor { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                }
            }
            // Returning false means nothing is intercepted and every touch reaches the popup's
            // views; the ACTION_UP branch does nothing.
            false
        }

    }
}
