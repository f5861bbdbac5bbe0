/*
 * Handles JPush SDK callbacks for custom messages, notification arrival, open, dismiss and unshown
 * events, and tag, alias and mobile-number results. Each message callback first turns the raw SDK
 * object into a parsed message with JPMessageParser. It then runs work inside runOnUiThread:
 * posting LiveDataBus values, showing GlobalWindow popups or starting calls. Custom and arrived or
 * unshown messages are then passed on to JPushHelper. Arrived and unshown notifications share one
 * private handler. The lastMedicineRemindTime field is the only state kept between callbacks, and
 * it throttles medicine reminders.
 */
package com.renbevan.tcjk.receiver

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.hyphenate.util.EasyUtils
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.JPushMedicineNoticeRes
import com.renbevan.provider.data.healthy.response.LuckyDrawCountRes
import com.renbevan.provider.jpush.JPEmptyObj
import com.renbevan.provider.jpush.JPType
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.helper.JPushHelper
import com.renbevan.tcjk.helper.JPushNoticeHelper
import com.renbevan.tcjk.helper.LotteryTaskHelper
import com.renbevan.tcjk.util.JPMessageParser
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.TagAliasOperatorHelper
import com.renbevan.tcjk.widget.GlobalWindow
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class MyJPushMessageReceiver : JPushMessageReceiver() {
    private val TAG = "MyJPushMessageReceiver"
    /**
     * Time in milliseconds of the last medicine reminder that passed the throttle; starting at 0
     * means the first reminder always passes.
     */
    private var lastMedicineRemindTime = 0L

    override fun onRegister(context: Context, registrationId: String) {
        super.onRegister(context, registrationId)
        Log.d(TAG, "[onRegister]  RegistrationID-- $registrationId")
    }

    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        Log.d(TAG, "[onMessage] $message")

        // A null message returns before parsing; a null context is handled by the safe call below,
        // which skips the whole block including dispatch.
        if(message == null) {
            return
        }

        try {
            val msg = JPMessageParser.parseCustomMessage(message)
            context?.runOnUiThread {
                // Only the medicine-remind-update type gets an extra LiveDataBus signal; every
                // parsed type still reaches dispatchCustomMessage afterwards.
                when(msg.jpType) {
                    JPType.TYPE_MEDICINE_REMIND_UPDATE -> {
                        LiveDataBus.get().with(LiveDataBus.KEY_PUSH_MEDICINE_REMIND).value = true
                    }
                    else -> {}
                }
                JPushHelper.dispatchCustomMessage(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通知打开
     * */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.d(TAG, "[onNotifyMessageOpened] $message")

        if(context == null || message == null) {
            return
        }

        try {
            val jpMessage = JPMessageParser.parseNotificationMessage(message)
            context.runOnUiThread {
                // 通话类型直接打开应用
                if(jpMessage.jpType in listOf(
                        JPType.TYPE_DOCTOR_AUDIO_CALL,
                        JPType.TYPE_FRIEND_AUDIO_CALL,
                        JPType.TYPE_FRIEND_VIDEO_CALL,
                        JPType.TYPE_EXPERT_AUDIO_CALL)) {
                    // Opening a call notification only brings the app forward through its launch
                    // intent and bypasses JPushNoticeHelper; the call itself was already handed to
                    // CallHelper when the notification arrived. return@runOnUiThread leaves only
                    // this lambda.
                    startActivity(packageManager.getLaunchIntentForPackage(packageName))
                    return@runOnUiThread
                }

                // The launch intent is the fallback when handleNotifyOpen returns false; a null
                // jpType skips both, so opening such a notification starts nothing.
                if (jpMessage.jpType != null && !JPushNoticeHelper.handleNotifyOpen(context, jpMessage.jpType, jpMessage.obj, false)) {
                    startActivity(packageManager.getLaunchIntentForPackage(packageName))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 接收推送通知
     * */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.d(TAG, "[onNotifyMessageArrived] $message")
        // Arrived and unshown notifications go through the same handler, so they cause the same
        // side effects whether or not the notification was displayed.
        onReceiveNotificationMessage(context, message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.d(TAG, "[onNotifyMessageDismiss] $message")

        if(context == null || message == null) {
            return
        }

        try {
            val jpMessage = JPMessageParser.parseNotificationMessage(message)
            context.runOnUiThread {
                when (jpMessage.jpType) {

                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 接收推送通知
     * */
    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        Log.d(TAG, "[onNotifyMessageUnShow] $message")
        onReceiveNotificationMessage(context, message)
    }

    /**
     * 此方法不接收消息
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {}

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // The helper sees each result before the superclass does, and the same order holds for the
        // three callbacks below.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    private fun onReceiveNotificationMessage(context: Context?, message: NotificationMessage?) {
        if(context == null || message == null) {
            return
        }

        try {
            val jpMessage = JPMessageParser.parseNotificationMessage(message)
            // obj is read once here and captured by the UI-thread block; the health-data branch
            // changes this same instance.
            val obj = jpMessage.obj

            context.runOnUiThread {
                when(jpMessage.jpType) {
                    JPType.TYPE_DOCTOR_AUDIO_CALL,
                    JPType.TYPE_FRIEND_AUDIO_CALL,
                    JPType.TYPE_FRIEND_VIDEO_CALL,
                    JPType.TYPE_EXPERT_AUDIO_CALL-> {
                        // The whole parsed message goes to CallHelper, which decides how to
                        // present the incoming call.
                        CallHelper.handleBackgroundCall(context, jpMessage)
                    }
                    JPType.TYPE_CIRCLE_REMOVE_ADMIN -> {
                        if(EasyUtils.isAppRunningForeground(context)) {
                            // Events arriving within 3000 ms of JPushNoticeHelper.initTime are
                            // skipped. For example, with initTime at 10000 and arrival at 12500,
                            // the gap of 2500 is not above 3000, so nothing is posted.
                            if (System.currentTimeMillis() - JPushNoticeHelper.initTime > 3000) {
                                LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_ADMIN_REMOVE).value = message.notificationContent
                            }
                        }
                    }
                    JPType.TYPE_GET_LUCKY_DRAW_COUNT -> {
                        // A missing or wrongly typed obj, or a count of 0 or less, leaves the
                        // lottery helper uncalled.
                        if(obj is LuckyDrawCountRes && obj.count > 0) {
                            LotteryTaskHelper.handleReceiveLuckyDraw(context, obj.count)
                        }
                    }
                    JPType.TYPE_HEALTH_DATA_MESSAGE -> {
                        if (EasyUtils.isAppRunningForeground(context)) {
                            if (System.currentTimeMillis() - JPushNoticeHelper.initTime > 3000) {
                                // Title and content are copied onto obj before the popup, so the
                                // popup and the KEY_PUSH_HEALTH_DATA value posted below both carry
                                // the notification text. KEY_ADD_RECORD_SUCCESS only gets an empty
                                // string as a signal.
                                when(obj) {
                                    is HealthDataMessage -> {
                                        obj.title = jpMessage.notificationTitle
                                        obj.content = jpMessage.notificationContent
                                        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = ""
                                        GlobalWindow.showWindow(obj)
                                    }
                                }
                            }
                        }

                        // 广播
                        when(obj) {
                            is HealthDataMessage -> {
                                // This broadcast runs even when the app is in the background or
                                // inside the 3000 ms window, unlike the popup above.
                                LiveDataBus.get().with(LiveDataBus.KEY_PUSH_HEALTH_DATA).value = obj
                            }
                        }
                    }
                    JPType.TYPE_MEDICINE_REMIND,
                    JPType.TYPE_MEDICINE_REMIND_FAMILY -> {
                        // 闸口
                        if(System.currentTimeMillis() - lastMedicineRemindTime > 1000) {
                            // The timestamp moves only when a reminder is accepted. For example,
                            // reminders at 5000 and 5600 ms: the second is dropped entirely,
                            // including the LiveDataBus signal; one at 6100 passes because 6100 -
                            // 5000 = 1100 > 1000.
                            lastMedicineRemindTime = System.currentTimeMillis()

                            // 只有应用在前台才显示
                            if (EasyUtils.isAppRunningForeground(context)) {
                                if (System.currentTimeMillis() - JPushNoticeHelper.initTime > 3000) {
                                    // The cast throws ClassCastException if the parser returns
                                    // another type for this jpType, and a non-JSON content throws
                                    // JSONException. Either is caught here, which skips only the
                                    // popup for this message.
                                    try {
                                        val contentJson = JSONObject((jpMessage.obj as JPEmptyObj).content)
                                        // optString gives an empty string for a missing key, so a
                                        // payload without userId or remindTime still builds the
                                        // popup object.
                                        val userId = contentJson.optString("userId")
                                        val timeCode = contentJson.optString("remindTime")
                                        val jpobj = JPushMedicineNoticeRes(
                                            userId = userId,
                                            remindTime = timeCode,
                                            title = jpMessage.notificationTitle,
                                            content = jpMessage.notificationContent
                                        )
                                        GlobalWindow.showWindow(jpobj)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // 数据发送到用药提醒
                                LiveDataBus.get().with(LiveDataBus.KEY_PUSH_MEDICINE_REMIND).value = true
                            } else {
                                // In the background no popup is shown, but the reminder signal is
                                // still posted.
                                LiveDataBus.get().with(LiveDataBus.KEY_PUSH_MEDICINE_REMIND).value = true
                            }
                        }
                    }
                    else -> {}
                }
                // Every notification type, including those that matched no branch, is passed on
                // here after its type-specific handling.
                JPushHelper.dispatchNotifyMessage(jpMessage)
            }
        } catch (e: Exception) {
            // This catch covers the parse step above.
            e.printStackTrace()
        }
    }
}
