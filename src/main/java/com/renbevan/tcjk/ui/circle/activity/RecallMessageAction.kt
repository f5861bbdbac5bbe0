/*
 * Recalls a sent message through the Hyphenate chat manager. On success it records the recall
 * twice: as a local note saved into the conversation, and as a notice message handed to the
 * activity for sending. The notice uses a fixed text when the activity's chatType is 1. Otherwise
 * it uses the nickname looked up for the recalled message's sender. A recall error shows the
 * over-time dialog, and a HyphenateException thrown when starting the call becomes a toast.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.toast.ToastUtils

class RecallMessageAction(
    private val recallTarget: EMMessage,
    private val activity: ChatMessageActivity,
    private val originalMessage: EMMessage
) : () -> Unit {

    override fun invoke() {
        try {
            EMClient.getInstance().chatManager().aysncRecallMessage(recallTarget, object : EMCallBack {

                override fun onSuccess() {
                    val message = EMMessage.createTxtSendMessage(
                        "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f",
                        originalMessage.to
                    )
                    // The note copies the original message's server time, local time and chat
                    // type, so it sits where the original message sat in time order.
                    message.msgTime = originalMessage.msgTime
                    message.chatType = originalMessage.chatType
                    message.setLocalTime(originalMessage.localTime())
                    // These attributes mark the note as a recall entry rather than ordinary text.
                    message.setAttribute("message_recall", true)
                    message.setAttribute(
                        "message_recall_from",
                        "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f"
                    )
                    // The note is only saved, not sent, so it stays on this device.
                    EMClient.getInstance().chatManager().saveMessage(message)

                    val recallMessage: String
                    if (activity.chatType == 1) {
                        recallMessage = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f"
                    } else {
                        // The sender's group profile is looked up by group id and sender id to get
                        // the nickname.
                        val fetchUserInfoGroupDao =
                            ImUserInfoDaoHelper.fetchUserInfoGroupDao(
                                activity,
                                activity.imUserOrGroupId,
                                recallTarget.from
                            )
                        recallMessage =
                            fetchUserInfoGroupDao?.nickName + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f"
                    }

                    //发送撤回通知消息
                    val message1: EMMessage = EMMessage.createTxtSendMessage(recallMessage, recallTarget.to)
                    message1.addBody(EMTextMessageBody(recallMessage))
                    message1.setAttribute("message_recall", true)
                    message1.setAttribute("message_recall_from", recallMessage)
                    // The original message's server and local times travel with the notice as
                    // extension attributes.
                    message1.setAttribute("msg_ext_recall_timestamp", originalMessage.msgTime)
                    message1.setAttribute("msg_ext_recall_localtime", originalMessage.localTime())
                    // Sending is left to the activity.
                    activity.sendRecallNotifyMsg(message1)

                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {
                    // Every recall error, whatever its code, leads to this same dialog.
                    activity.showRecallOverTimeDialog()
                }
            })
        } catch (e: HyphenateException) {
            e.printStackTrace()
            // The message is shown on the UI thread.
            activity.runOnUiThread { ToastUtils.show(e.message) }
        }
    }

}
