/*
 * Renders a text chat message that may also be a call record. When the ext map has msgType
 * videocall or audiocall, the bubble shows a call label built from videoTime and an icon that
 * depends on the message direction. Otherwise the body text is shown with emoji spans, and any
 * @names listed in atInfo are rendered through HTML markup. Mention highlighting reads the current
 * user from HealthApplication through the ChatMessageActivity context and colors only the mentions
 * of that user.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.basemodule.glide.Glide
import com.renbevan.easemob.emoji.EaseSmileUtils.getSmiledText
import com.renbevan.provider.data.healthy.data.RemindPersonBean
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.util.webtxtview.HtmlSpanner

class TextViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {

     var contentView: TextView = itemView.findViewById(R.id.tv_chatcontent)
     var bubble: RelativeLayout = itemView.findViewById(R.id.bubble)
     /**
      * The safe cast leaves tv_ack null when the layout has no such view or it is not a TextView,
      * so any use needs a null check.
      */
     var tv_ack: TextView? = itemView.findViewById<View>(R.id.tv_ack) as? TextView

    var icon = itemView.findViewById<ImageView>(com.renbevan.mvplibrary.R.id.iv_icon)


    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // Precondition: the message must have a text body, since any other body type makes this
        // cast throw.
        val body = message.body as EMTextMessageBody
        if (message.ext().get("msgType") != null) {
            bubble.visibility = View.VISIBLE
            if (message.ext().get("msgType") == "videocall") {
                icon.visibility = View.VISIBLE
                // A videoTime equal to the literal 未接通 is shown after the first prefix; any other
                // value is appended as a duration after the second prefix.
                if("未接通" ==  (message.ext().get("videoTime"))){
                    contentView.text = "视频 " + message.ext().get("videoTime")
                }else{
                    contentView.text = "视频时长 " + message.ext().get("videoTime")
                }


                // Sent records load icon_record_fill and received ones load record_fill_black.
                Glide.with(context).load(
                    if (message.direct() == EMMessage.Direct.SEND) {
                        R.mipmap.icon_record_fill
                    } else {
                        R.mipmap.record_fill_black
                    }
                ).into(icon)
            } else if (message.ext().get("msgType") == "audiocall") {
                icon.visibility = View.VISIBLE
                // Voice calls also keep their duration under the videoTime key
                if("未接通" ==  (message.ext().get("videoTime"))){
                    contentView.text = "语音" + message.ext().get("videoTime")
                }else  if(message.ext().get("videoTime")==null){
                    contentView.text = "语音未接通"
                }else{
                    contentView.text = "语音时长 " + message.ext().get("videoTime")
                }
                Glide.with(context).load(
                    if (message.direct() == EMMessage.Direct.SEND) {
                        R.mipmap.icon_voice_fill
                    } else {
                        R.mipmap.voice_fill_black
                    }
                ).into(icon)
            } else {

                // atInfo is a JSON list of mentioned people; an absent value or the literal []
                // skips mention handling entirely.
                if (message.ext().get("atInfo") != null && message.ext().get("atInfo") != "[]") {
                    // Messages whose sender equals the current user's id with ca appended are
                    // shown plain. The context must be a ChatMessageActivity here, because
                    // otherwise the cast to HealthApplication fails outside the try.
                    if (message.from != ((context as? ChatMessageActivity)?.application as HealthApplication).mUserInfoRes.userId + "ca") {
                        try {
                            val span1 = getSmiledText(context, body.message)
                            val listType = object : TypeToken<List<RemindPersonBean?>?>() {}.type
                            val remind: List<RemindPersonBean>? =
                                Gson().fromJson<List<RemindPersonBean>>(
                                    message.ext().get("atInfo").toString(), listType
                                )
                            // Mentions are rewritten on the plain string; HtmlSpanner then turns
                            // the markup back into spans, and getSmiledText adds the emoji again.
                            var msg = span1.toString()
                            if (remind != null) {
                                for (person in remind) {
                                    // Example: with the text hi @Ann and Ann as the current user,
                                    // @Ann becomes <font size='30' color='#0BC4BE' > @Ann</font>;
                                    // other users get the same font tag without a color.
                                    if (person.userId == ((context as? ChatMessageActivity)?.application as HealthApplication).mUserInfoRes.userId) {
                                        val htmltext = "<font size='30' color='#0BC4BE' > @" + person.userName + "</font>"
                                        msg = msg.replace("@" + person.userName, htmltext)
                                    } else {
                                        val htmltext = "<font size='30'  > @" + person.userName + "</font>"
                                        msg = msg.replace("@" + person.userName, htmltext)
                                    }
                                    // The text is set after each person, so the last pass shows
                                    // every replacement made so far.
                                    contentView.setText(getSmiledText(context, HtmlSpanner().fromHtml(msg)), TextView.BufferType.SPANNABLE)
                                }
                            }
                            // A null or empty list sets no text in the loop, so the plain body is
                            // set here.
                            if (remind.isNullOrEmpty()) {
                                val span = getSmiledText(context, body.message)
                                contentView.setText(span, TextView.BufferType.SPANNABLE);
                            }
                        } catch (e: Exception) {
                            val span = getSmiledText(context, body.message)
                            contentView.setText(span, TextView.BufferType.SPANNABLE);
                        }
                    } else {
                        val span = getSmiledText(context, body.message)
                        contentView.setText(span, TextView.BufferType.SPANNABLE);
                    }
                } else {
                    val span = getSmiledText(context, body.message)
                    contentView.setText(span, TextView.BufferType.SPANNABLE);
                }
                // The holder may be reused from a call record, so the icon is hidden for ordinary
                // text.
                icon.visibility = View.GONE
            }
        } else {
            if (message.ext().get("atInfo") != null && message.ext().get("atInfo") != "[]") {
                if (message.from != ((context as? ChatMessageActivity)?.application as HealthApplication).mUserInfoRes.userId + "ca") {
                    try {
                        val span1 = getSmiledText(context, body.message)
                        val listType = object : TypeToken<List<RemindPersonBean?>?>() {}.type
                        val remind: List<RemindPersonBean>? =
                            Gson().fromJson<List<RemindPersonBean>>(
                                message.ext().get("atInfo").toString(), listType
                            )
                        var msg = span1.toString()
                        if (remind != null) {
                            for (person in remind) {
                                // In this branch only names that occur in the text are wrapped,
                                // but the text is still set once per listed person.
                                if (msg.contains("@" + person.userName)) {
                                    if (person.userId == ((context as? ChatMessageActivity)?.application as HealthApplication).mUserInfoRes.userId) {
                                        val htmltext = "<font size='30' color='#0BC4BE' > @" + person.userName + "</font>"
                                        msg = msg.replace("@" + person.userName, htmltext)
                                    } else {
                                        val htmltext = "<font size='30'  > @" + person.userName + "</font>"
                                        msg = msg.replace("@" + person.userName, htmltext)
                                    }
                                }
                                contentView.setText(getSmiledText(context, HtmlSpanner().fromHtml(msg)), TextView.BufferType.SPANNABLE)
                            }
                        }
                        if (remind.isNullOrEmpty()) {
                            val span = getSmiledText(context, body.message)
                            contentView.setText(span, TextView.BufferType.SPANNABLE);
                        }
                    } catch (e: Exception) {
                        val span = getSmiledText(context, body.message)
                        contentView.setText(span, TextView.BufferType.SPANNABLE);
                    }
                } else {
                    val span = getSmiledText(context, body.message)
                    contentView.setText(span, TextView.BufferType.SPANNABLE);
                }
            } else {
                val span = getSmiledText(context, body.message)
                contentView.setText(span, TextView.BufferType.SPANNABLE);
            }
            // The icon is hidden for the same reuse reason as in the msgType branch.
            icon.visibility = View.GONE
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }
}
