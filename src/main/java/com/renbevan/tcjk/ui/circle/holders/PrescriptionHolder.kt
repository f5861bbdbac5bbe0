/*
 * Renders a prescription chat message as a title, a diagnosis line and a drug line, each read from
 * the message's extension map. The label of each line gets its own color. Tapping the row opens
 * the prescription detail for the prescription ID, if one is present. Incoming messages are
 * acknowledged as read to the sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionDetailActivity

/**
 * 处方
 */
class PrescriptionHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    val tvPreTitle = itemView.findViewById<TextView>(R.id.tvPreTitle)
    val tv_checkResult = itemView.findViewById<TextView>(R.id.tv_checkResult)
    val tv_medicines = itemView.findViewById<TextView>(R.id.tv_medicines)
    val rl_getPrescription = itemView.findViewById<RelativeLayout>(R.id.rl_getPrescription)


    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)

        // A missing "title" key yields the literal text "null", because Kotlin's toString on a
        // null value returns "null".
        tvPreTitle.text = message.ext()["title"].toString()

        // The span covers indices 0 to 5, which is exactly the five-character label "临床诊断：". Only
        // the label is recolored and the diagnosis keeps the default color. A missing diagnosis
        // shows as "null" after the label.
        val strResult = SpannableString("临床诊断：${message.ext()["PrescriptionDiseaseDiagnosis"]}")
        strResult.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_checkResult?.text = strResult

        // Here the span ends at 3, matching the three-character label "药品：". Changing either
        // label's length means changing its span end too.
        val strMedicine = SpannableString("药品：${message.ext()["PrescriptionDiseaseDrug"]}")
        strMedicine.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_medicines?.text = strMedicine

        // The ID is read at click time. With no "PrescriptionDiseaseID" in the map, the click does
        // nothing.
        rl_getPrescription.singleClick {
            message.ext()["PrescriptionDiseaseID"]?.let {
                PrescriptionDetailActivity.navigation(context,it.toString())
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        /* 告知对方已读这条消息 */
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
