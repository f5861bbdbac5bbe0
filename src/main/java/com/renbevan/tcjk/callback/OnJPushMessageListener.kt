/*
 * Listener for JPush notification and pass-through messages; both methods have empty defaults, so
 * implementers override only the ones they need.
 */
package com.renbevan.tcjk.callback

import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage

interface OnJPushMessageListener {
    /**
     * 处理通知消息
     */
    fun onNotifyMessage(message: JPNotifyMessage) {

    }

    /**
     * 处理透传消息
     */
    fun onCustomMessage(message: JPMessage) {

    }
}
