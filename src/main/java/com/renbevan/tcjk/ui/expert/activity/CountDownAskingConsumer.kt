/*
 * Renders a countdown label from an RxJava Long stream: each emitted tick is subtracted from
 * daojishi and shown with a suffix and colour chosen by status.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.renbevan.basemodule.utils.Time
import io.reactivex.functions.Consumer

class CountDownAskingConsumer<T>(private val status: Int,
                                 private val daojishi: Long, private val tv_orderStatus: TextView): Consumer<Long> {

    override fun accept(t: Long?) {
        val str: String
        val colorStr: String
        if (status == 202) {
            str = "后结束问诊"
            colorStr = "#0BC4BE"
        } else {
            str = "后自动取消"
            colorStr = "#FFA763"
        }
        // t!! throws on a null tick; daojishi 300 at tick 5 gives 295, which becomes the third
        // Time argument.
        val result = daojishi - t!!
        val duration = Time(0, 0, result.toInt())
        val durationText = duration.normalTxt
        tv_orderStatus.text = SpannableString("$durationText$str").also {
            // Only the first 9 characters are coloured when status is 202, and the first 6
            // otherwise.
            it.setSpan(ForegroundColorSpan(Color.parseColor(colorStr)), 0, if (status == 202) 9 else 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
