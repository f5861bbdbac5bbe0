/*
 * Holds a Hyphenate offline message reference and a JPush notification that arrive before the app
 * is ready, and acts on them once the main screen is reached. Callers fill the two stored fields
 * first. handleMessage needs isEaseLogin and officeMessage: it looks the message up by id locally,
 * retries, falls back to the server history, and passes any hit to dispatchMessage.
 * handleJPushOffline opens the call screen for call types when logged in, and navigates for other
 * types only from the splash screen.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.content.Intent

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.common.OfficeMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.helper.JPushNoticeHelper
import com.renbevan.tcjk.ui.main.activity.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 在闪屏页面处理离线消息和远程通知
 * 用于在跳转至主页面后，执行对应离线消息或远程通知的操作
 * 此类可以换种思路理解：无论在什么时候收到消息，都相当于先将消息存入队列，等待App应用层执行跳转并完成初始化操作后，集中将队列之中的消息全部处理掉。
 */
object OfflineMessageHelper {
    private const val TAG = "OfflineMessageHelper"

    /**
     * 环信离线消息暂存变量
     */
    var officeMessage : OfficeMessage? = null

    /**
     * 极光远程通知消息暂存变量
     */
    var offlineJPNotifyMessage: JPNotifyMessage? = null

    /**
     * 环信是否登录
     */
    @Volatile
    var isEaseLogin: Boolean = false

    fun handleMessage(context: Context){
        Logger.d(TAG, "handleMessage isEaseLogin:$isEaseLogin officeMessage:$officeMessage")
        if (isEaseLogin && officeMessage != null) {
            // Runs on Main so that startActivity in dispatchMessage is on the UI thread; the
            // lookup itself runs on IO.
            GlobalScope.launch(Dispatchers.Main) {
                val emMessageDeferred = async(Dispatchers.IO) {
                    // 先从本地消息库读取，本地不存在时再从网络拉取
                    for (retryCount in 0..5) {
                        // 0..5 gives six local reads with a 500 ms pause after each miss, so the
                        // server fetch starts after about three seconds if the message never
                        // appears locally.
                        val message = EMClient.getInstance().chatManager().getMessage(officeMessage?.m)
                        Logger.d(TAG, "local message:$message   retryCount:$retryCount")
                        if(message != null){
                            officeMessage = null
                            return@async message
                        }
                        delay(500)
                    }
                    // The finally block runs only on the network path; the local loop clears
                    // officeMessage itself before an early return.
                    try {
                        val group = officeMessage?.g
                        // A null or empty g means a one-to-one chat, so the peer id f names the
                        // conversation and its Chat history is fetched instead of the group's.
                        val isGroup = group.isNullOrEmpty().not()
                        //网络拉取数据,先找符合条件的会话，从里面取出消息
                        val result = EMClient.getInstance().chatManager().fetchHistoryMessages(
                            if(isGroup) officeMessage?.g else officeMessage?.f,
                            if (isGroup) EMConversation.EMConversationType.GroupChat else EMConversation.EMConversationType.Chat,
                            20,
                            null
                        )
                        //这里只取了前20条消息
                        for (message in result.data) {
                            Logger.d(TAG, "remote message:$message")
                            // Matches by id; a message older than the fetched page is not found,
                            // null is returned and nothing is dispatched.
                            if (message.msgId == officeMessage?.m) {
                                return@async message
                            }
                        }
                        null
                    } catch (e: Exception) {
                        // Fetch errors are printed and turned into null, so the caller sees no
                        // message rather than an exception.
                        e.printStackTrace()
                        null
                    }finally {
                        //不管当前是否为空，都要将暂存消息清除，避免重复处理
                        officeMessage = null
                    }
                }

                try {
                    val awaitEmMessage = emMessageDeferred.await()
                    awaitEmMessage?.let {
                        //从本地或远程读到消息，可以直接进行消息分发
                        dispatchMessage(context, awaitEmMessage)
                    }

                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 消息发送到指定的对话框
     * 目前只针对聊天医生这边要求直接进入聊天页面和其他消息进入消息列表页面
     */
    private fun dispatchMessage(context: Context, message : EMMessage){
        Logger.d(TAG, "dispatchMessage")
        // Senders whose id starts with this fixed prefix open the chat screen built by
        // EaseMobClient.getTargetIntent; all others go to the message list.
        if(message.from.startsWith("12345678")){
            //如果是和医生的聊天直接定向到医生聊天框
            context.startActivity(EaseMobClient.getTargetIntent(context, message))
        }else{
            //其它消息定向到消息列表
            routeToMessageList(context)
        }
    }

    private fun routeToMessageList(context: Context){
        ZGEvent.isPush = true
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP reuses an
        // existing MainActivity by finishing the activities above it.
        context.startActivity(Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("ROUTE_TARGET", "ROUTE_TARGET_CHAT_LIST")
        })
    }

    /**
     * 处理极光离线消息，分别为：1.音视频相关由于和环信相关联直接进入视频音频页面
     * 2.从闪屏页进入时执行通知对应的页面跳转
     */
    fun handleJPushOffline(context: Context, isFromSplash: Boolean = false) {
        Logger.d(TAG, "handleJPushOffline")
        try {
            offlineJPNotifyMessage?.apply {
                // Call types return right after being handled, even when isEaseLogin is false, so
                // they never reach the splash navigation below.
                when (jpType) {
                    JPType.TYPE_FRIEND_AUDIO_CALL, JPType.TYPE_FRIEND_VIDEO_CALL, JPType.TYPE_DOCTOR_AUDIO_CALL, JPType.TYPE_EXPERT_AUDIO_CALL -> {
                        if (isEaseLogin) {
                            CallHelper.handleOfflineOpenReceiveCall(
                                context,
                                this
                            )
                        } else {
                            Logger.d(TAG, "环信还未登录，不跳接电话页面")
                        }
                        return
                    }
                    else -> {}
                }

                if (isFromSplash){
                    JPushNoticeHelper.handleNotifyOpen(context, jpType, obj, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
