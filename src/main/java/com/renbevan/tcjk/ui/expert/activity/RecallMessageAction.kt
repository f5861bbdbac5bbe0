/*
 * Recalls a chat message through the Hyphenate SDK when invoked. On success it saves a local "you
 * recalled a message" notice in place of recalledMessage and sends a notice to the other side
 * through the activity. On failure it shows the activity's over-time dialog.
 */
package com.renbevan.tcjk.ui.expert.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.toast.ToastUtils

class RecallMessageAction(private val message: EMMessage, private val activity: ExpertGroupChatActivity, private val recalledMessage: EMMessage) : () -> Unit {
    override fun invoke() {
        try {
            EMClient.getInstance().chatManager().aysncRecallMessage(message, object : EMCallBack {
                override fun onSuccess() {

                    val selfEMMessage = EMMessage.createTxtSendMessage("你撤回了一条消息", recalledMessage.to)
                    // Copying both timestamps and the chat type lets the notice sort and display
                    // where the recalled message was.
                    selfEMMessage.msgTime = recalledMessage.msgTime
                    selfEMMessage.chatType = recalledMessage.chatType
                    selfEMMessage.setLocalTime(recalledMessage.localTime())
                    selfEMMessage.setAttribute("message_recall", true)
                    selfEMMessage.setAttribute("message_recall_from", "你撤回了一条消息")
                    EMClient.getInstance().chatManager().saveMessage(selfEMMessage)

                    // A chatType of 1 gets a fixed "the other side recalled a message" text; any
                    // other type looks up the sender's nickname through ImUserInfoDaoHelper.
                    val selfFrom = if (activity.chatType == 1) "对方撤回了一条消息" else {
                        ImUserInfoDaoHelper.fetchUserInfoGroupDao(activity, activity.imUserOrGroupId, message.from)?.nickName + "撤回了一条消息"
                    }

                    val recallmessage = EMMessage.createTxtSendMessage(selfFrom, message.to)
                    val body = EMTextMessageBody(selfFrom)
                    recallmessage.addBody(body)

                    recallmessage.setAttribute("message_recall", true)
                    recallmessage.setAttribute("message_recall_from", selfFrom)

                    // The original message's send time and local time are carried in the notice's
                    // extension attributes.
                    recallmessage.setAttribute("msg_ext_recall_timestamp", recalledMessage.msgTime)
                    recallmessage.setAttribute("msg_ext_recall_localtime", recalledMessage.localTime())

                    activity.sendRecallNotifyMsg(recallmessage)
                }

                override fun onError(i: Int, s: String?) {
                    // Every error code leads to the same dialog.
                    activity.showRecallOverTimeDialog()
                }

                override fun onProgress(i: Int, s: String?) {

                }
            })
        } catch (e: HyphenateException) {
            e.printStackTrace()
            activity.runOnUiThread {
                ToastUtils.show(e.message)
            }
        }
    }
}
