/*
 * Wraps the easemob module's client, imported as ChatClient, and keeps two flags. initSuccess is
 * set once at start-up; loggedIn changes through the login callbacks and through logout.
 * getConversations returns anything only after a successful init, and the flags reflect only calls
 * made through this object.
 */
package com.renbevan.tcjk

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.expert.activity.ExpertChatActivity
import com.renbevan.easemob.EaseMobClient as ChatClient

/**
 * The app's side of instant messaging: it starts and signs in the chat client (through the
 * easemob module's client), remembers whether that worked, and gives the screens the
 * conversations, messages and chat screen they need.
 */
object EaseMobClient {

    private var initSuccess = false
    private var loggedIn = false

    fun init(application: Application) {
        // Any exception from the chat SDK start-up is swallowed; after that, getConversations
        // answers null without touching the SDK.
        initSuccess = try {
            ChatClient.init(application)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isInitSuccess(): Boolean = initSuccess

    fun isLogin(): Boolean = loggedIn

    /**
     * The caller's callback, if any, is forwarded after loggedIn is updated, so isLogin already
     * reports the result inside it.
     */
    fun login(userId: String?, password: String?, callback: EMCallBack? = null) {
        ChatClient.login(userId, password, object : EMCallBack {
            override fun onSuccess() {
                loggedIn = true
                callback?.onSuccess()
            }

            override fun onProgress(progress: Int, status: String) {
                callback?.onProgress(progress, status)
            }

            override fun onError(code: Int, message: String) {
                loggedIn = false
                callback?.onError(code, message)
            }
        })
    }

    /** Signs out of chat; 0 when that worked, -1 when it failed. */
    fun logout(context: Context): Int {
        // When logout throws, loggedIn and the notifications stay as they were.
        return try {
            ChatClient.logout()
            loggedIn = false
            cancelNotification(context)
            0
        } catch (e: Exception) {
            -1
        }
    }

    fun addMessageListener(listener: EMMessageListener) = ChatClient.addMessageListener(listener)

    fun removeMessageListener(listener: EMMessageListener) = ChatClient.removeMessageListener(listener)

    fun getConversations(): MutableList<EMConversation>? = if (initSuccess) ChatClient.getConversations() else null

    /** The last [pageSize] messages of the conversation with [userId]. */
    fun getMessages(userId: String, type: EMConversation.EMConversationType, pageSize: Int): List<EMMessage> {
        // Any conversation type other than group or chat room is treated as a one-to-one chat.
        val chatType = when (type) {
            EMConversation.EMConversationType.GroupChat -> Constant.ChatType.CHATTYPE_GROUP
            EMConversation.EMConversationType.ChatRoom -> Constant.ChatType.CHATTYPE_CHATROOM
            else -> Constant.ChatType.CHATTYPE_SINGLE
        }
        ChatClient.getMessages(userId, chatType, pageSize)
        // The messages are read back from the SDK's own conversation, and with no conversation the
        // result is empty. Example: 30 loaded messages with pageSize 20 give the last 20; with
        // pageSize 50, all 30 come back.
        val messages = EMClient.getInstance().chatManager().getConversation(userId)?.allMessages ?: return emptyList()
        return messages.takeLast(pageSize)
    }

    fun sendMsg(message: EMMessage) = ChatClient.sendMsg(message)

    /** Removes the app's message notifications from the status bar. */
    fun cancelNotification(context: Context = HealthApplication.getInstance()) {
        // cancelAll clears every notification this app posted, not only the chat ones.
        NotificationManagerCompat.from(context).cancelAll()
    }

    /** Opens the one-to-one chat with the sender of [message]. */
    fun getTargetIntent(context: Context, message: EMMessage): Intent =
        Intent(context, ExpertChatActivity::class.java).apply {
            putExtra("toChatImUserId", message.from)
            putExtra("chatType", Constant.ChatType.CHATTYPE_SINGLE)
            putExtra("isFamilyMember", false)
            // Uses the sender's nickName attribute, or the sender id when the message carries
            // none.
            putExtra("nickName", message.getStringAttribute("nickName", message.from))
            // NEW_TASK lets the intent start from a non-activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
