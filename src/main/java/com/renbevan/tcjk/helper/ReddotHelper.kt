package com.renbevan.tcjk.helper

import android.os.Handler
import android.os.Looper
import com.renbevan.easemob.EaseMobClient

/**
 * The red dots of the app: unread messages (chats and pushed notices) and friend applications.
 * Listeners hear each change.
 */
object ReddotHelper {

    interface OnReddotListener {
        fun onRefresh(hasMessage: Boolean, hasApply: Boolean)
    }

    private val listeners = ArrayList<OnReddotListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Whether unread pushed notices are waiting (besides unread chats). */
    private var noticeReddot = false

    @get:JvmName("currentMessageReddot")
    var messageReddot = false
        private set

    fun getMessageReddot(): Boolean = messageReddot

    @get:JvmName("currentApplyReddot")
    var applyReddot = false
        private set

    fun getApplyReddot(): Boolean = applyReddot

    fun addOnReddotListener(listener: OnReddotListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnReddotListener(listener: OnReddotListener) {
        listeners.remove(listener)
    }

    /** Marks unread notices and/or friend applications; a false leaves that dot as it is. */
    fun updateUnreadMessage(hasMessage: Boolean, hasApply: Boolean) {
        if (hasMessage) noticeReddot = true
        if (hasApply) applyReddot = true
        updataReddot()
    }

    fun clearApplyReddot() {
        applyReddot = false
        notifyListeners()
    }

    fun clearNoticeReddot() {
        noticeReddot = false
        updataReddot()
    }

    /** Counts the unread chats again and tells the listeners the dots. */
    fun updataReddot() {
        val unreadChats = try {
            EaseMobClient.getUnreadCount()
        } catch (e: Exception) {
            0
        }
        messageReddot = noticeReddot || unreadChats > 0
        notifyListeners()
    }

    private fun notifyListeners() {
        val message = messageReddot
        val apply = applyReddot
        mainHandler.post {
            listeners.toList().forEach { it.onRefresh(message, apply) }
        }
    }
}
