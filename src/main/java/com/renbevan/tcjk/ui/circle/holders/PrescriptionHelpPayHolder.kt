/*
 * Renders a help-pay chat message and lets the user open payment for it. initData reads the JSON
 * held in the "message" extension attribute and turns it into a PrescriptionHelpPayRes. It then
 * shows the formatted amount and wires a click that opens the help-pay screen for the order
 * number. receviceData reports the incoming message as read to its sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.provider.data.healthy.response.PrescriptionHelpPayRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionHelpPayActivity
import com.renbevan.tcjk.util.MoneyUtils

class PrescriptionHelpPayHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    val tv_money = itemView.findViewById<TextView>(R.id.tv_money)
    val ll_helpPay = itemView.findViewById<LinearLayout>(R.id.ll_helpPay)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // Nothing is updated when the attribute is absent.
        if (message.ext()["message"] != null) {
            // Malformed JSON becomes null instead of throwing, so a bad payload skips binding
            // rather than crashing the list.
            val prescriptionHelpPayRes: PrescriptionHelpPayRes? = try {
                Gson().fromJson(message.ext()["message"].toString(), PrescriptionHelpPayRes::class.java)
            } catch (e: Exception) {
                null
            }
            prescriptionHelpPayRes?.let {
                // A missing amount is shown as the formatted value of 0.
                tv_money.text = MoneyUtils.formatSymbolMoney(it.money ?: 0L)
                ll_helpPay?.singleClick {
                    // A missing order number is passed on as an empty string.
                    PrescriptionHelpPayActivity.navigation(context, it.orderNum ?: "")
                }
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        // 告知对方已读这条消息
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }
}
