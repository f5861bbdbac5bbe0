/*
 * Same countdown as MineCountTimer but without the selected state or text colour: each tick
 * disables the TextView and shows the whole seconds left, and finishing re-enables it with
 * R.string.achieve_captcha.
 */
package com.renbevan.tcjk.ui.setting.timer

import android.os.CountDownTimer
import android.widget.TextView
import com.renbevan.tcjk.R
import java.lang.ref.WeakReference

class MyCountTimer (textView: TextView,millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval){
    var weakReference: WeakReference<TextView>? = null
    init {
        weakReference = WeakReference(textView)
    }
    override fun onFinish() {
        // The TextView is weakly held, so once it has been collected, the next callback cancels
        // the timer instead of touching the view.
        if (null != weakReference && null != weakReference!!.get()) {
            weakReference!!.get()?.isEnabled = true
            weakReference!!.get()?.text = weakReference!!.get()?.context?.resources?.getString(R.string.achieve_captcha)
        }else{
            cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (null != weakReference && null != weakReference!!.get()) {
            weakReference!!.get()?.isEnabled = false //设置不能点击
            weakReference!!.get()?.text = weakReference!!.get()?.context?.getString(R.string.count_time_hint, (millisUntilFinished / 1000).toString())//设置倒计时时间
        }else{
            cancel()
        }
    }
}
