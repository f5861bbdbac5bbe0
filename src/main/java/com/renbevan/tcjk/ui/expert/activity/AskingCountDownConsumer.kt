/*
 * Turns each tick of an RxJava stream into the status text of an ongoing consultation. The tick
 * value t is subtracted from the starting count daojishi, formatted by Time, and shown in a
 * TextView followed by a fixed suffix, with the leading characters coloured.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.renbevan.basemodule.utils.Time

import io.reactivex.functions.Consumer

/**
 * Description 咨询中订单倒计时订阅接口
 *
 */
internal class AskingCountDownConsumer(private val daojishi : Long,private val tvOrderStatus: TextView) : Consumer<Long>{
    override fun accept(t: Long) {
        // The remaining count shrinks by one for each unit t grows. For example, daojishi 600 and
        // t 10 give 590, which is passed as the third argument to Time.
        val time = (daojishi - t).toInt()
        val text1 = Time(0, 0, time).getNormalTxt()
        val builder = SpannableString("${text1}后结束问诊")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#0BC4BE"))
        // The span end is fixed at 9, so only the first nine characters are coloured, however long
        // the formatted time is.
        builder.setSpan(colorSpan, 0, 9, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvOrderStatus.text = builder
    }
}
