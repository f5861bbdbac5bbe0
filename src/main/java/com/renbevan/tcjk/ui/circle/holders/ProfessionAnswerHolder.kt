/*
 * Renders an expert-answer chat message showing the diagnosis result and the doctor's suggestion
 * from the message's extension map. Both values are wrapped in an ExpertResultIMRes, and that
 * object is handed to the diagnosis detail screen when the suggestion row is tapped. Incoming
 * messages are acknowledged as read to the sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.response.ExpertResultIMRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.DiagnosisDetailActivity

/**
 * 专家解答
 */
class ProfessionAnswerHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    val ll_suggess = itemView.findViewById<LinearLayout>(R.id.ll_suggess)
    val tv_checkResult = itemView.findViewById<TextView>(R.id.tv_checkResult)
    val tv_doctorSuggest = itemView.findViewById<TextView>(R.id.tv_doctorSuggest)


    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // The object is built directly, so it is never null and the let below always runs. Missing
        // keys become the string "null" rather than skipping the binding.
        var expertResultIMRes: ExpertResultIMRes? = ExpertResultIMRes(message.ext()["DiagnosisOrderDetail"].toString(),message.ext()["DiagnosisOrderDetailProposal"].toString())
        expertResultIMRes?.let {
            // The span from 0 to 5 colors only the five-character label "医生建议：".
            val strSuggest = SpannableString("医生建议：${it.DiagnosisOrderDetailProposal}")
            strSuggest.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_doctorSuggest?.text = strSuggest
            // This reads the same key that was passed as the first constructor argument.
            tv_checkResult?.text = message.ext()["DiagnosisOrderDetail"].toString()

            ll_suggess?.singleClick {
                // The navigation uses the application context, not the context passed in, with
                // null as the second argument.
                DiagnosisDetailActivity.navigation(BaseApplication.getContext(),null,it)
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        /* 告知对方已读这条消息 */
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
