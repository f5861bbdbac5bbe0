/*
 * Acts as the Meizu push receiver. It extends the Hyphenate Meizu receiver and forwards each
 * overridden callback to one JPush Meizu plugin receiver, so both push SDKs see the same events. A
 * notification click also has its custom content parsed as JSON into an OfficeMessage, which is
 * stored on OfflineMessageHelper and handled before the click is forwarded. Only
 * onNotificationClicked and onRegisterStatus also call the superclass; the other overrides forward
 * without it.
 */
package com.renbevan.tcjk.receiver

import android.content.Context
import android.content.Intent

import cn.jpush.android.service.PluginMeizuPlatformsReceiver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.push.platform.meizu.EMMzMsgReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus
import com.renbevan.provider.data.common.OfficeMessage
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.util.OfflineMessageHelper
import java.lang.reflect.Type

class EMMzReceiver : EMMzMsgReceiver() {
    /**
     * A single plugin instance is created with this receiver and reused for every forwarded
     * callback.
     */
    val receiver = PluginMeizuPlatformsReceiver()


    /**
     * Broadcasts go straight to the plugin receiver without calling super.onReceive.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        receiver.onReceive(context, intent)
    }

    /**
     * 返回pushid信息
     */
    override fun onRegister(context: Context?, pushId: String?) {
        receiver.onRegister(context, pushId)
    }

    /**
     * onMessage是透传消息
     */
    override fun onMessage(context: Context?, message: String?) {
        receiver.onMessage(context, message)
    }

    /**
     * onNotificationArrived是通知栏消息
     */
    override fun onNotificationArrived(context: Context?, mzPushMessage: MzPushMessage?) {
        receiver.onNotificationArrived(context, mzPushMessage)
    }

    override fun onNotificationClicked(context: Context?, mzPushMessage: MzPushMessage?) {
        super.onNotificationClicked(context, mzPushMessage)
        // Parse or handling failures are caught and printed here, so the click is still forwarded
        // below.
        try {
            Logger.d("MzPushMessageReceiver", mzPushMessage?.toString())
            // When there is no custom content string, nothing is parsed and the click is only
            // forwarded.
            mzPushMessage?.selfDefineContentString?.let {
                val type: Type = object : TypeToken<OfficeMessage>() {}.type
                val meizuReceiver = Gson().fromJson<OfficeMessage>(it, type)
                Logger.d("MzPushMessageReceiver", "meizuReceiver=$meizuReceiver")
                // The parsed message is stored on the shared helper before handleMessage is called
                // with the context.
                OfflineMessageHelper.officeMessage = meizuReceiver
                // A null context makes the non-null assertion throw, and the catch below swallows
                // that exception.
                OfflineMessageHelper.handleMessage(context!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This call sits outside the try block, so the plugin receives every click whether or not
        // parsing succeeded.
        receiver.onNotificationClicked(context, mzPushMessage)
    }

    /**
     * 调用申请方法后的状态（是否成功）
     */
    override fun onUnRegister(context: Context?, unRegisterStatus: Boolean) {
        receiver.onUnRegister(context, unRegisterStatus)
    }

    override fun onPushStatus(context: Context?, status: PushSwitchStatus?) {
        // //检查通知栏和透传消息开关状态回调
        receiver.onPushStatus(context, status)
    }

    override fun onRegisterStatus(context: Context?, status: RegisterStatus?) {
        // Superclass handling runs first, then the status is forwarded.
        super.onRegisterStatus(context, status)
        receiver.onRegisterStatus(context, status)
    }

    override fun onUnRegisterStatus(context: Context?, status: UnRegisterStatus?) {
        receiver.onUnRegisterStatus(context, status)
    }

    override fun onSubTagsStatus(context: Context?, status: SubTagsStatus?) {
        receiver.onSubTagsStatus(context, status)
    }

    override fun onSubAliasStatus(context: Context?, status: SubAliasStatus?) {
        receiver.onSubAliasStatus(context, status)
    }

    override fun onUpdateNotificationBuilder(pushNotificationBuilder: PushNotificationBuilder?) {
        receiver.onUpdateNotificationBuilder(pushNotificationBuilder)
    }
}
