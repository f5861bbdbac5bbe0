/*
 * Binds one evaluation record into a list row: a star score, the patient name masked after its
 * first character, a day string derived from the evaluation timestamp, and a bracketed label
 * chosen by the record's type. The star bar is display-only because it consumes touches.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.StarBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 评价列表
 */
class ExpertEvaluationAdapter(layoutResId: Int, data: List<GetEvalutionsRes.Data>) :
    BaseQuickAdapter<GetEvalutionsRes.Data, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GetEvalutionsRes.Data) {
        try {
            helper.itemView.run {
                // A null evaluation is shown as 5 stars.
                findViewById<StarBar>(R.id.starBar)?.setStarMark(item.evaluation ?: 5f)
                // Returning true consumes every touch, so the user cannot drag the shown score.
                findViewById<StarBar>(R.id.starBar)?.setOnTouchListener { _, _ -> true }
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // Names longer than one character keep the first character and replace all the rest with a
        // single "*". For example, a three-character name becomes its first character plus "*". A
        // one-character name is shown unchanged, and null sets null text.
        if ((item.patientName?.length ?: 0) > 1) {
            helper.itemView.findViewById<TextView>(R.id.tv_patientName).text = if (item.patientName == null) {
                null
            } else {
                item.patientName?.replaceRange(1, item.patientName!!.length, "*")
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_patientName).text = item.patientName
        }
        try {
            // evaluationTime must match "yyyy-MM-dd HH:mm:ss". If it is null or fails to parse,
            // the exception is caught and tv_time is left unchanged.
            val time: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse(item.evaluationTime)
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = TimeUtil.timestampToDay(time.time)

        } catch (e: Exception) {
        }
        // Types 1 and 3 each get their own label. Every other value, including null, gets the
        // third label.
        when (item.type) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).text = "[图文问诊]"
            }
            3 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).text = "[扫码问诊]"
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).text = "[语音问诊]"
            }
        }
    }
}
