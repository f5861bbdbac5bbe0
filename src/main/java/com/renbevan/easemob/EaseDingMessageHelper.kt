/*
 * Creates group text messages flagged with the KEY_DING attribute and keeps a set of reader ids
 * for each such message id; delete drops that set. One shared instance, built eagerly, is reached
 * through get().
 */
package com.renbevan.easemob

import com.hyphenate.chat.EMMessage

/**
 * Group messages whose reading each member acknowledges ("ding" messages): it makes them, keeps a
 * record of readers for each one it made, and drops the record when the message is deleted.
 */
class EaseDingMessageHelper private constructor() {

    /**
     * Reader ids keyed by message id; only messages made by createDingMessage get an entry, which
     * starts empty.
     */
    private val readers = HashMap<String, MutableSet<String>>()

    /** A group text message to the group, marked as one whose reads are acknowledged. */
    fun createDingMessage(to: String?, content: String?): EMMessage {
        // Null content is sent as empty text.
        val message = EMMessage.createTxtSendMessage(content ?: "", to)
        message.setChatType(EMMessage.ChatType.GroupChat)
        message.setAttribute(KEY_DING, true)
        readers[message.msgId] = HashSet()
        return message
    }

    /** Drops what is kept about a deleted message. */
    fun delete(message: EMMessage?) {
        if (message == null) return
        readers.remove(message.msgId)
    }

    companion object {
        const val KEY_DING = "EMConstantKey_IsDingMessage"
        private val instance = EaseDingMessageHelper()

        @JvmStatic
        fun get(): EaseDingMessageHelper = instance
    }
}
