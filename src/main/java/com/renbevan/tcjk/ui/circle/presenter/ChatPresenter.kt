/*
 * Drives a one-to-one chat screen. It loads recent history for a peer and sends text or voice
 * messages through EaseMobClient, then passes each result to the IChatView root view.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.os.Handler
import android.os.Message
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.provider.service.impl.MedicineServiceIml
import com.renbevan.tcjk.EaseMobClient

class ChatPresenter : BasePresenter<IChatView>() {

    val mService by lazy { MedicineServiceIml() }

    fun loadMessages(imUserId : String) {
        // Asks EaseMobClient for the single-chat conversation with imUserId, using a page size of
        // 20.
        val messages = EaseMobClient.getMessages(imUserId, EMConversation.EMConversationType.Chat, 20)
        getMRootView().updataMessages(messages)
    }

    fun sendTxtMsg(content : String, imUserId : String) {
        val message = EMMessage.createTxtSendMessage(content, imUserId)
        EaseMobClient.sendMsg(message)
        // The view gets the same message object that was passed to sendMsg, so it can show it
        // right away.
        getMRootView().onSendMessage(message)
    }

    fun sendVoiceMsg(filePath : String, timeLength : Int, imUserId: String) {
        // timeLength is the recorded clip's duration, sent to the SDK together with the file path.
        val message = EMMessage.createVoiceSendMessage(filePath, timeLength,imUserId)
        EaseMobClient.sendMsg(message)
        getMRootView().onSendMessage(message)
    }

    fun startRecord() {

    }

    fun cancleRecord() {

    }

    fun endRecord() {

    }

    protected var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
        }
    }
}
