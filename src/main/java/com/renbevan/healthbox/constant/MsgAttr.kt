package com.renbevan.healthbox.constant

/**
 * IM自定义消息的属性值
 */
object MsgAttr {
    /**
     * 音视频通话属性值:判断消息种类:文本消息、语音通话、视频通话
     */
    const val ATTR_MSG_TYPE: String = "msgType"
    /**
     * 音视频通话属性值:通话时长
     */
    const val ATTR_CALL_Time: String = "videoTime"
}
