/*
 * Stateless helpers the chat screens call. They map the app's chat type number to a Hyphenate
 * conversation type, turn a message into the short text a list row shows, and check whether
 * external storage is mounted.
 */
package com.renbevan.tcjk.ui.circle.ease

import android.content.Context
import android.os.Environment
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

/**
 * Describe:会话类型换算、消息摘要与存储卡检查
 */
object EaseCommonUtils {

    /**
     * EaseConstant.CHATTYPE_SINGLE is a one-to-one chat, CHATTYPE_GROUP a circle's group chat,
     * anything else a chat room.
     */
    @JvmStatic
    fun getConversationType(chatType: Int): EMConversation.EMConversationType {
        return when (chatType) {
            EaseConstant.CHATTYPE_SINGLE -> EMConversation.EMConversationType.Chat
            EaseConstant.CHATTYPE_GROUP -> EMConversation.EMConversationType.GroupChat
            else -> EMConversation.EMConversationType.ChatRoom
        }
    }

    /**
     * The text of a text message; for the other kinds a bracketed label of the kind.
     */
    @JvmStatic
    fun getMessageDigest(message: EMMessage, context: Context): String {
        return when (message.type) {
            // A TXT message whose body is not an EMTextMessageBody yields an empty string rather
            // than throwing.
            EMMessage.Type.TXT -> (message.body as? EMTextMessageBody)?.message ?: ""
            EMMessage.Type.IMAGE -> "[图片]"
            EMMessage.Type.VOICE -> "[语音]"
            EMMessage.Type.VIDEO -> "[视频]"
            EMMessage.Type.LOCATION -> "[位置]"
            EMMessage.Type.FILE -> "[文件]"
            else -> ""
        }
    }

    @JvmStatic
    fun isSdcardExist(): Boolean {
        // Returns true only for MEDIA_MOUNTED; a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts
        // as absent.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }
}
