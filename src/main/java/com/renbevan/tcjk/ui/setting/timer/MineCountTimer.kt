/*
 * Counts down on a TextView, disabling it and showing the whole seconds left on each tick, then
 * re-enabling it with a chosen string when time runs out. The view is held weakly, and if it has
 * been collected, either callback cancels the timer instead.
 */
package com.renbevan.tcjk.ui.setting.timer

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import com.renbevan.tcjk.R
import java.lang.ref.WeakReference

/**
 * finshText is a string resource id, defaulting to R.string.achieve_captcha.
 */
class MineCountTimer (textView: TextView,millisInFuture: Long, countDownInterval: Long, finshText: Int? = R.string.achieve_captcha) : CountDownTimer(millisInFuture, countDownInterval){
    var weakReference: WeakReference<TextView>? = null
    var mFinshText: Int?=null

    init {
        weakReference = WeakReference(textView)
        mFinshText=finshText
    }

    override fun onFinish() {
        if (null != weakReference && null != weakReference!!.get()) {
            weakReference!!.get()?.isEnabled = true
            weakReference!!.get()?.isSelected = true
            weakReference!!.get()?.text = weakReference!!.get()?.context?.resources?.getString(mFinshText!!)
        }else{
            cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (null != weakReference && null != weakReference!!.get()) {
            weakReference!!.get()?.isEnabled = false //设置不能点击
            weakReference!!.get()?.isSelected = false
            // Integer division truncates, so 59,400 ms left is shown as 59.
            weakReference!!.get()?.text = weakReference!!.get()?.context?.getString(R.string.count_time_hint, (millisUntilFinished / 1000).toString())//设置倒计时时间

            //设置倒计时文字颜色
            weakReference!!.get()?.setTextColor(Color.parseColor("#0BC4BE"))
        }else{
            cancel()
        }
    }
}
