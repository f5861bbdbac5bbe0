/*
 * String constants for the text message types exchanged in chat: a default, plain text, a request
 * to end the chat, conference, and video and audio calls.
 */
package com.renbevan.healthbox.constant

object TxtMsgType {

    /**
     * 默认消息格式
     */
    const val UNKNOW = "unknow"

    /**
     * 纯文本消息格式
     */
    const val TXT = "txt"

    /**
     * 结束聊天请求
     */
    const val LEAVE = "leave"

    /**
     * 会议
     */
    const val CONFERENCE = "conference"

    /**
     * 视频通话
     */
    const val VIDEOCALL = "videocall"

    /**
     * 音频通话
     */
    const val AUDIOCALL = "audiocall"
}
