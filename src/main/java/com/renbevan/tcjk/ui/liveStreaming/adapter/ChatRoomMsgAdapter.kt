/*
 * Shows a chat room's text messages as coloured "nickname：text" lines and reports taps on a row.
 * The adapter keeps its own copy of conversation.allMessages, taken at construction and again in
 * refresh. New messages therefore appear only after refresh, which reloads the whole list and
 * redraws every row. The nickname comes from each message's "username" ext attribute.
 */
package com.renbevan.tcjk.ui.liveStreaming.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ChatRoomMsgAdapter(
    private val conversation: EMConversation,
    private val itemClickListener: (EMMessage) -> Unit
) :
    RecyclerView.Adapter<ChatRoomMsgAdapter.ViewHolder>() {


    private val messages = arrayListOf<EMMessage>()


    init {
        messages.addAll(conversation.allMessages)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_chat_room_text_msg, parent,
            false
        )
        val holder = ViewHolder(view)
        view.singleClick {
            // Looks the message up by adapterPosition at click time so the tap matches the row's
            // current data after a refresh.
            val message = messages[holder.adapterPosition]
            itemClickListener(message)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        val body = message.body
        if (body is EMTextMessageBody) {
            holder.tvMessage.text = getDisplayMsg(body.message, message.ext().get("username").toString())
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
    }

    fun refresh() {
        messages.clear()
        messages.addAll(conversation.allMessages)
        notifyDataSetChanged()
    }


    /**
     * The span runs from 0 to the nickname length plus one so the full-width colon after the name
     * is coloured too; for example, nickname "Ann" colours indices 0 to 3 ("Ann："), and the
     * content keeps the default colour.
     */
    private fun getDisplayMsg(content: String?, nickName: String?): CharSequence {
        val keyWordSpan = SpannableString("$nickName：$content")
        keyWordSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0BC4BE")),
            0,
            nickName?.length!! + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return keyWordSpan
    }

}
