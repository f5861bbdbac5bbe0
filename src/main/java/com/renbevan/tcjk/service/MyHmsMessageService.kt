/*
 * Receives Huawei push callbacks and, after the base class has handled each one, forwards it to a
 * JPush Huawei plugin instance. The one-argument token callback also uploads a non-empty token to
 * the Easemob chat server.
 */
package com.renbevan.tcjk.service

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.service.PluginHuaweiPlatformsService
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.hyphenate.chat.EMClient
import com.renbevan.tcjk.EaseMobClient

class MyHmsMessageService : HmsMessageService() {
    val service = PluginHuaweiPlatformsService()
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        service.onNewToken(token)
        if (!TextUtils.isEmpty(token)) {
            // The upload happens only for an initialised, logged-in chat client, and it runs on a
            // new thread so the network call stays off the callback thread.
            if (EaseMobClient.isInitSuccess() && EaseMobClient.isLogin()) {
                Thread{
                    EMClient.getInstance().sendHMSPushTokenToServer(token)
                }.start()
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        service.onMessageReceived(message)
    }

    override fun onMessageSent(msgId: String?) {
        super.onMessageSent(msgId)
        service.onMessageSent(msgId)
    }

    override fun onSendError(msgId: String?, exception: Exception?) {
        super.onSendError(msgId, exception)
        service.onSendError(msgId, exception)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        service.onDeletedMessages()
    }

    override fun onNewToken(token: String?, extras: Bundle?) {
        // Logs the pushMsg extra, or the text null when the extras or the key are missing; this
        // overload skips the chat-server upload.
        val msg = extras?.getString("pushMsg")?:"null"
        Log.d("MyHmsMessageService", msg)
        super.onNewToken(token, extras)
        service.onNewToken(token, extras)
    }

    override fun onMessageDelivered(msgId: String?, exception: Exception?) {
        super.onMessageDelivered(msgId, exception)
        service.onMessageDelivered(msgId, exception)
    }

}
