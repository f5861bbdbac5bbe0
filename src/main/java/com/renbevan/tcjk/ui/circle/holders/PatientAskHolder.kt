/*
 * Shows the summary of a consultation the patient started with a doctor. The JSON under the
 * "message" extension key is parsed into ExpertOrderIMRes. Its type, patient details,
 * hospital-visit flag and description then fill the card, and a tap opens the diagnosis detail
 * screen for that order. Any parse or binding exception is swallowed, so a bad payload leaves the
 * card unchanged. receviceData acknowledges the message as read to its sender.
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
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.response.ExpertOrderIMRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.DiagnosisDetailActivity

class PatientAskHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    /**
     * Each view is nullable, so a layout missing one of these ids simply skips that field.
     */
    val tv_Asktype: TextView? = itemView.findViewById(R.id.tv_Asktype)
    val tv_info: TextView? = itemView.findViewById(R.id.tv_info)
    val tv_isVisitedHospital: TextView? = itemView.findViewById(R.id.tv_isVisitedHospital)
    val tv_description: TextView? = itemView.findViewById(R.id.tv_description)
    val ll_picTxtAsk: LinearLayout? = itemView.findViewById(R.id.ll_picTxtAsk)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        if (message.ext()["message"] != null) {
            var mOrderRes: ExpertOrderIMRes? = null
            try {
                mOrderRes = Gson().fromJson<ExpertOrderIMRes>(
                    message.ext()["message"].toString(),
                    ExpertOrderIMRes::class.java
                )
                mOrderRes?.let {
                    // Only type 1 counts as a picture-and-text consultation; every other value,
                    // including unknown ones, is shown as a voice consultation.
                    tv_Asktype?.text = when (it.type) {
                        1 -> "您向医生发起了图文问诊"
                        else -> "您向医生发起了语音问诊"
                    }
                    // Sex 1 shows as male and any other value as female. For example, sex 2 and
                    // age 30 produce the patient name followed by "女 30岁".
                    tv_info?.text = "${it.patientName} ${when (it.sex) {
                        1 -> '男'
                        else -> '女'
                    }} ${it.age}岁"
                    // Only seeDoctor 1 means the patient has visited a hospital; any other value
                    // reads as not visited.
                    tv_isVisitedHospital?.text = when (it.seeDoctor) {
                        1 -> "去医院就诊过"
                        else -> "未去医院就诊过"
                    }
                    val spannableStr = SpannableString("病情描述：${it.diseaseDescription}")
                    // Exactly the first five characters are greyed, which matches the length of
                    // the fixed "病情描述：" prefix. For example, "病情描述：头痛" keeps "头痛" in the default
                    // colour. Changing the prefix text means changing the end index too.
                    spannableStr.setSpan(
                        ForegroundColorSpan(Color.parseColor("#999999")),
                        0,
                        5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    ) //设置指定位置文字的颜色
                    tv_description?.text = spannableStr

                    ll_picTxtAsk?.singleClick {
                        // mOrderRes is non-null here because the handler is set only inside its
                        // let block.
                        DiagnosisDetailActivity.navigation(BaseApplication.context, mOrderRes!!, null)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
