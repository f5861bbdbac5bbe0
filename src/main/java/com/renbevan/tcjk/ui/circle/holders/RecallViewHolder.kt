/*
 * Shows a recall notice in place of a withdrawn message. Messages this user sent get a fixed text.
 * Received ones use the "message_recall_from" attribute, falling back to a default text when it is
 * absent. Incoming recalls are acknowledged as read.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.R

/**
 * Message recall Holder
 */
class RecallViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    private val tvRecallMessage: TextView = itemView.findViewById(R.id.tv_recall_message)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // Direction decides whose recall this is.
        if (message.direct() == EMMessage.Direct.SEND) {
            tvRecallMessage.text = "你撤回了一条消息"
        } else {
            tvRecallMessage.text = message.getStringAttribute("message_recall_from", "对方撤回了一条消息")
        }

    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        /* 告知对方已读这条消息 */
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
