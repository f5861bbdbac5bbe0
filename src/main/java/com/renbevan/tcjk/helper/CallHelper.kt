/*
 * Tracks one incoming voice call that arrives through JPush notifications, and answers the caller
 * through push callbacks. The three volatile fields are shared state. isCalling and
 * receiveCallingId mark the single active caller, and mBackgroundJPNotifyMessage holds a call that
 * arrived while the app was in the background until it is opened or ended. The handle methods
 * either record the call, reject a second caller with sendBusy, or open the UI through gotoNotify
 * or gotoInvitePage. stopCall resets all three fields, and it must run when a call ends; otherwise
 * every later caller gets a busy reply.
 */
package com.renbevan.tcjk.helper

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.EasyUtils
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLifecycle
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.ui.expert.activity.ExpertVoiceChatWaitActivity
import com.renbevan.tcjk.ui.medicine.activity.DoctorInviteVoiceActivity
import com.renbevan.tcjk.ui.medicine.activity.InviteVoiceConnectionActivity
import com.renbevan.tcjk.widget.GlobalWindow
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

/**
 * 呼叫工具
 */
object CallHelper {

    /**
     * Created on first use and used only by sendJPushCallback to post call replies.
     */
    private val mRepository by lazy { HealthyRepository() }
    private val TAG = this.javaClass.simpleName
    /**
     * Volatile so that a write made on one thread is visible on the others; while this is true, a
     * request from any other caller is answered as busy.
     */
    @Volatile
    var isCalling = false//正在呼叫
    /**
     * Set only on the background path. handleBackgroundOpenReceiveCall consumes it,
     * handleBackroundCallbackMessage matches callbacks against it, and stopCall clears it.
     */
    @Volatile
    var mBackgroundJPNotifyMessage: JPNotifyMessage? = null//后台收到的来电通知消息，暂存记录
    /**
     * Compared with each new request's fromImUserId to tell a repeated invite from the same caller
     * apart from a competing call.
     */
    @Volatile
    var receiveCallingId: String? = null//当前来电方的IM用户ID

    /**
     * 处理后台呼叫消息
     */
    fun handleBackgroundCall(context: Context, message: JPNotifyMessage) {
        Logger.d(TAG, "handleBackgroundCall isCalling=$isCalling")
        // In the foreground the call is shown at once instead of being stored for a later tap on
        // the notification.
        if (EasyUtils.isAppRunningForeground(context)) {
            handleForegroundCall(context = context, message = message)
        } else {
            val obj = message.obj

            if (obj is JPushCallReq) {
                if (isCalling) {
                    // Example: receiveCallingId is "A" and an invite arrives from "B". B's
                    // notification is removed and B gets a busy reply, while A's stored call is
                    // untouched.
                    if (obj.fromImUserId != receiveCallingId) {
                        //清除新来电的通知并回复忙线
                        JPushInterface.clearNotificationById(context, message.notificationId)
                        sendBusy(context, obj)
                    } else {
                        isCalling = true
                        //清除之前暂存的来电通知
                        mBackgroundJPNotifyMessage?.apply {
                            JPushInterface.clearNotificationById(context, notificationId)
                        }
                        mBackgroundJPNotifyMessage = message
                        receiveCallingId = obj.fromImUserId
                        //更新通话弹窗
                        GlobalWindow.updateWindow()
                    }
                } else {
                    // For a first call nothing is opened here; the stored message waits for
                    // handleBackgroundOpenReceiveCall.
                    XmPlayerManager.getInstance(context).pause()//暂停音频播放
                    isCalling = true
                    mBackgroundJPNotifyMessage = message
                    receiveCallingId = obj.fromImUserId
                }
            }
        }
    }

    /**
     * 处理前台呼叫消息
     */
    fun handleForegroundCall(context: Context, message: JPNotifyMessage) {
        Logger.d(TAG, "handleForegroundCall isCalling=$isCalling")
        val obj = message.obj
        if (obj is JPushCallReq) {
            if (isCalling) {//正在通话的忙线处理
                Logger.d(TAG, "handleForegroundCall message.from=${obj.fromImUserId}")
                Logger.d(TAG, "handleForegroundCall receiveCallingId=${receiveCallingId}")
                // A repeated invite from the current caller calls changeVideoToVoice instead of
                // getting a busy reply.
                if (obj.fromImUserId != receiveCallingId) {
                    sendBusy(context, obj)
                } else {
                    GlobalWindow.changeVideoToVoice()
                }
            } else {
                isCalling = true
                receiveCallingId = obj.fromImUserId
                // The flags are set before gotoNotify, so if the invite has expired, gotoNotify's
                // stopCall clears them again.
                gotoNotify(context, obj)
            }
        }
    }

    /**
     * 处理离线打开接收呼叫页面
     */
    fun handleOfflineOpenReceiveCall(context: Context, message: JPNotifyMessage) {
        val obj = message.obj
        if (obj is JPushCallReq) {
            // There is no busy check here: opening from an offline notification takes over the
            // call state unconditionally.
            isCalling = true
            receiveCallingId = obj.fromImUserId
            gotoInvitePage(context, obj)
        }
    }

    /**
     * 处理点击后台通知打开接收呼叫页面
     */
    fun handleBackgroundOpenReceiveCall(context: Context) {
        // The lock lets only one concurrent caller of this method consume the stored message. The
        // notification is cleared and the message dropped even when obj is not a JPushCallReq.
        synchronized(this) {
            mBackgroundJPNotifyMessage?.apply {
                (obj as? JPushCallReq)?.apply {
                    gotoInvitePage(context, this)
                }
                JPushInterface.clearNotificationById(context, notificationId)
                mBackgroundJPNotifyMessage = null
            }
        }
    }

    /**
     * 处理后台通话期间的回执消息
     */
    fun handleBackroundCallbackMessage(context: Context, message: JPMessage) {
        // Does nothing unless a background call is stored.
        mBackgroundJPNotifyMessage?.run {
            val req = obj as JPushCallReq
            val obj = message.obj
            when (message.jpType) {
                JPType.TYPE_CALL_ANSWER, JPType.TYPE_CALL_BUSY, JPType.TYPE_CALL_REFUSE -> {//接听、忙线和拒绝消息
                    // Answer, busy and refuse callbacks match when they run opposite to the stored
                    // request. For example, request A→B matches a callback from B to A; the
                    // notification is then cleared and the call state reset.
                    if (obj is JPushCallbackReq && obj.fromImUserId == req.toImUserId && obj.toImUserId == req.fromImUserId) {
                        JPushInterface.clearNotificationById(context, notificationId)
                        stopCall()
                    }
                }
                JPType.TYPE_CALL_OFF -> {
                    // Hang-up callbacks match in the same direction as the request. For example,
                    // request A→B matches an off callback from A to B.
                    if (obj is JPushCallbackReq && obj.fromImUserId == req.fromImUserId && obj.toImUserId == req.toImUserId) {
                        JPushInterface.clearNotificationById(context, notificationId)
                        stopCall()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 停止呼叫
     */
    fun stopCall() {
        isCalling = false
        mBackgroundJPNotifyMessage = null
        receiveCallingId = null
    }

    /**
     * 发送忙线
     */
    fun sendBusy(context: Context, jPushCallReq: JPushCallReq) {
        Logger.d(TAG, "sendBusy")
        //如果是专家回呼的
        if (jPushCallReq.pushType == "CALL_VOICE_DOCTOR_BACK") {
            val emCallMessage = EMMessage.createSendMessage(EMMessage.Type.CMD)
            emCallMessage.chatType = EMMessage.ChatType.Chat
            val body = EMCmdMessageBody("conference")
            emCallMessage.addBody(body)
            emCallMessage.to = jPushCallReq.fromImUserId
            emCallMessage.addBody(body)
            emCallMessage.setAttribute("msgType", "busy")
            EMClient.getInstance().chatManager().sendMessage(emCallMessage)
        }
        sendJPushCallback(context, jPushCallReq, "CALL_BACK_BUSY")
    }

    /**
     * 发送拒绝
     */
    fun sendRefuse(context: Context, jPushCallReq: JPushCallReq) {
        Logger.d(TAG, "sendRefuse")
        sendJPushCallback(context, jPushCallReq, "CALL_BACK_REFUSE")
    }

    /**
     * 发送接听
     */
    fun sendAnswer(context: Context, jPushCallReq: JPushCallReq) {
        Logger.d(TAG, "sendAnswer")
        sendJPushCallback(context, jPushCallReq, "CALL_BACK_ANSWER")
    }


    /**
     * 极光回执发送接口
     */
    private fun sendJPushCallback(context: Context, jPushCallReq: JPushCallReq, pushType: String) {
        Logger.d(TAG, "sendJPushCallback")
        // The ids are swapped, so the callback goes from the local recipient back to the caller.
        // The observer body is empty, so neither the result nor any error is handled here.
        mRepository.jpushCallback(JPushCallbackReq(jPushCallReq.toImUserId, jPushCallReq.fromImUserId, pushType = pushType)).submit(
            DefaultEmptyObserverNoLifecycle(context) {

            }
        )
    }

    /**
     * 前往呼叫弹出窗页面
     */
    private fun gotoNotify(context: Context, jPushCallReq: JPushCallReq) {
        //判断是否超时了
        val duration = System.currentTimeMillis()
        // A missing timeTemp counts as 0, which makes the elapsed time the whole epoch in
        // milliseconds, so the check always times out.
        val durationTemp = jPushCallReq.timeTemp?.toLong() ?: 0
        // Integer division drops partial seconds. With timeTemp 100000, now 190999 gives 90 and
        // passes, while now 191000 gives 91 and times out through stopCall.
        if ((duration - durationTemp) / (1 * 1000) > 90) {
            Logger.d(TAG, "gotoInvite timeout")
            stopCall()
            return
        }

        //通过全局聊天窗口展示通话弹出窗
        GlobalWindow.showWindow(jPushCallReq)
    }

    /**
     * 前往呼叫页面
     */
    private fun gotoInvitePage(context: Context, jPushCallReq: JPushCallReq) {
        //判断是否超时了
        val duration = System.currentTimeMillis()
        val durationTemp = jPushCallReq.timeTemp?.toLong() ?: 0
        // Same 90-second limit as gotoNotify; an expired invite resets the state and opens no
        // page.
        if ((duration - durationTemp) / (1 * 1000) > 90) {
            Logger.d(TAG, "gotoInvite timeout")
            stopCall()
            return
        }
        // Any pushType other than the two listed opens InviteVoiceConnectionActivity.
        if (jPushCallReq.pushType == "CALL_VOICE_DOCTOR") {//如果是专家语音
            ExpertVoiceChatWaitActivity.show(context, jPushCallReq)
        } else if (jPushCallReq.pushType == "CALL_VOICE_DOCTOR_BACK") {//如果是专家接听回呼
            DoctorInviteVoiceActivity.show(context, jPushCallReq)
        } else {
            InviteVoiceConnectionActivity.show(context, jPushCallReq)
        }
    }
}
