/*
 * Fans JPush custom and notification messages out to registered listeners. Each listener is held
 * at most once, and every dispatch calls them synchronously, in the order they were added.
 */
package com.renbevan.tcjk.helper

import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.tcjk.callback.OnJPushMessageListener

/**
 * 极光自定义消息和通知消息监听工具
 */
object JPushHelper {

    private val listeners = arrayListOf<OnJPushMessageListener>()

    /**
     * 加入监听器
     */
    fun addJPushMessageListener(listener: OnJPushMessageListener) {
        // Duplicate adds are ignored, so a listener never receives one message twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 去除监听器
     */
    fun removeJPushMessageListener(listener: OnJPushMessageListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * 分发自定义消息处理
     */
    fun dispatchCustomMessage(message: JPMessage) {
        listeners.forEach {
            it.onCustomMessage(message)
        }
    }

    /**
     * 分发通知消息处理
     */
    fun dispatchNotifyMessage(message: JPNotifyMessage) {
        listeners.forEach {
            it.onNotifyMessage(message)
        }
    }
}
