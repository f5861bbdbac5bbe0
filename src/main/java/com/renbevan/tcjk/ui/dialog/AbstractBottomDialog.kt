/*
 * Base for dialogs that sit at the bottom of the screen. A subclass supplies a layout id, which
 * onCreateView inflates, and may override getWidth and getHeight. onStart applies those sizes to
 * the window, along with a transparent background, bottom gravity and dismissal on outside touch.
 * onViewCreated wires a TextView with id cancel to dismiss, so every subclass layout must contain
 * one.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * 底部弹出式基类
 */
abstract class AbstractBottomDialog : DialogFragment() {

    abstract fun setContentLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //初始化视图
        return inflater.inflate(setContentLayoutId(), container)
    }

    //设置dialog的宽高
    open fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    open fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        if(win!=null) {
            // Set on every start, so back press dismisses even if a subclass turned it off
            // earlier.
            isCancelable = true
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = win.attributes
            //设置dialog的 宽高
            params.width = getWidth()
            params.height = getHeight()
            // The changed params must be assigned back to the window before the new width and
            // height take effect.
            dialog?.window?.attributes = params
            dialog?.window?.setGravity(Gravity.BOTTOM)  //底部显示
            dialog?.setCanceledOnTouchOutside(true)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cancel = this.view!!.findViewById<TextView>(R.id.cancel)
        cancel.singleClick {
            dismiss()
        }
    }

}
