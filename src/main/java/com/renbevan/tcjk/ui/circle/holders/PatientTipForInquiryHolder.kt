/*
 * Shows a plain tip line in the chat. The value under the message's "message" extension key is
 * converted to text and placed in the tip view; when the key is absent, the view's text is left
 * unchanged.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.R

class PatientTipForInquiryHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    var tipView: TextView? = itemView.findViewById(R.id.tip)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        val tip = message.ext()["message"]
        if (tip != null) {
            tipView?.text = tip.toString()
        }

    }
}
