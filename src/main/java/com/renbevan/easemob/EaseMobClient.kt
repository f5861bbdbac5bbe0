/*
 * Wraps the Hyphenate chat SDK's single client in one Kotlin object. init configures and starts
 * the SDK, then registers an incoming-call broadcast receiver and a message listener that only
 * logs. login loads groups and conversations after a successful sign-in, and the other functions
 * pass sends, conversation queries, read receipts, downloads and voice or video calls to the SDK's
 * chat and call managers. All sends end in the one-argument sendMsg, after the two-argument
 * overload maps this project's ChatType ints to SDK chat types. One shared CallStateListner
 * instance is added by registerCallState and removed by removeCallState or by its own handling of
 * a disconnect.
 */
package com.renbevan.easemob

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMCallStateChangeListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.exceptions.EMNoActiveCallException
import com.hyphenate.exceptions.EMServiceNotReadyException
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.media.EMCallSurfaceView
import com.renbevan.easemob.constant.ChatType

object EaseMobClient {
    /**
     * Used by every log line in this object, including those in the nested receiver and listener
     * classes.
     */
    private val TAG = javaClass.simpleName
    /**
     * A single instance shared by registerCallState and removeCallState, so removal targets the
     * same object that was added.
     */
    private var callStateListner: CallStateListner = CallStateListner()

    @JvmStatic
    fun init(application: Application) {
        // The options only take effect because they are filled in before being passed to EMClient
        // init below.
        var options = EMOptions()
        // 设置添加好友是否需要验证
        options.acceptInvitationAlways = false
        // 设置是否自动上传附件到环信服务器
        options.autoTransferMessageAttachments = true
        // 设置是否自动下载缩略图
        options.setAutoDownloadThumbnail(true);

        // 将设置项options设置到sdk
        EMClient.getInstance().init(application.applicationContext, options)

        // Debug mode is switched on on every init, with no condition.
        EMClient.getInstance().setDebugMode(true)

        //设置全局监听
        registerListner(application.applicationContext)
    }

    /**
     * Added to the chat manager by registerListner during init; every callback only writes a log
     * line and does nothing with the messages.
     */
    val msgListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到消息")
        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到透传消息")
        }

        override fun onMessageRead(messages: MutableList<EMMessage>) {
            Log.d(TAG, "收到已读回执")
        }

        override fun onMessageDelivered(message: MutableList<EMMessage>) {
            Log.d(TAG, "收到已送达回执")
        }

        override fun onMessageRecalled(messages: MutableList<EMMessage>) {
            Log.d(TAG, "消息被撤回")
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {
            Log.d(TAG, "消息状态变动")
        }
    }

    /**
     * Each call creates a new CallReceiver, so calling this again registers a second receiver next
     * to the first.
     */
    fun registerListner(context: Context){
        //注册全局来电广播监听
        val callReceiver = CallReceiver()
        //--注册通话广播接收者
        val callFilter = IntentFilter(EMClient.getInstance().callManager().incomingCallBroadcastAction)
        context.registerReceiver(callReceiver, callFilter)

        EMClient.getInstance().chatManager().addMessageListener(msgListener)

    }

    /**
     * 添加消息监听者
     */
    @JvmStatic
    fun addMessageListener(listener: EMMessageListener){
        // These listeners are kept apart from msgListener; to remove one, removeMessageListener
        // must be given the same instance.
        EMClient.getInstance().chatManager().addMessageListener(listener)
    }

    @JvmStatic
    fun removeMessageListener(listener: EMMessageListener){
        EMClient.getInstance().chatManager().removeMessageListener(listener)
    }

    /**
     * 登入环信
     */
    @JvmStatic
    fun login(id: String?, password: String?, callback: EMCallBack?){
        // When either value is null, the SDK is never called and the callback never runs, so a
        // caller waiting on it gets no result.
        if(id != null && password != null){
            EMClient.getInstance().login(id, password, object : EMCallBack {
                //回调
                override fun onSuccess() {
                    // The caller's onSuccess runs before groups and conversations are loaded, so
                    // inside it getConversations can still miss stored chats.
                    callback?.onSuccess()
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                }

                override fun onProgress(progress: Int, status: String) {
                    callback?.onProgress(progress, status)
                }

                override fun onError(code: Int, message: String) {
                    callback?.onError(code, message)
                }
            })
        } else {
            Log.d(TAG, "账号密码为空！")
        }
    }

    /**
     * 登出环信
     */
    @JvmStatic
    fun logout(){
        // No callback is passed, so the caller is not told whether logout succeeded.
        EMClient.getInstance().logout(true)
    }

    /**
     * 发送文本消息
     */
    @JvmStatic
    fun sendTxtMsg(content: String, toUsername: String, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        val message = EMMessage.createTxtSendMessage(content, toUsername)
        // The "txt" tag tells plain text apart from the call-result messages below, which are also
        // text messages but are tagged "videocall" or "audiocall".
        message.setAttribute("msgType", "txt")
        sendMsg(message, chatType)
    }

    /**
     * 发送语音消息
     */
    @JvmStatic
    fun sendVoiceMsg(filePath: String, length: Int, toUsername: String, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        // Unlike the text-based senders, no msgType attribute is set on voice messages.
        val message = EMMessage.createVoiceSendMessage(filePath, length, toUsername)
        sendMsg(message, chatType)
    }

    /**
     * 视频通话结果信息
     */
    @JvmStatic
    fun sendVideoCallMsg(content: String, toUsername: String, ext: String, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        // A call result is sent as an ordinary text message; its extra data goes in the
        // "videoTime" attribute.
        val message = EMMessage.createTxtSendMessage(content, toUsername)
        message.setAttribute("msgType", "videocall")
        message.setAttribute("videoTime", ext)
        sendMsg(message, chatType)
    }

    /**
     * 音频通话结果信息
     */
    @JvmStatic
    fun sendAudioCallMsg(content: String, toUsername: String, ext: String, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        val message = EMMessage.createTxtSendMessage(content, toUsername)
        message.setAttribute("msgType", "audiocall")
        // Audio calls use the same "videoTime" key, so a reader must check msgType to tell the two
        // call types apart.
        message.setAttribute("videoTime", ext)
        sendMsg(message, chatType)
    }

    @JvmStatic
    fun sendCmdMsg(action: String, data: Map<String, String>, toUsername: String, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        // The command body carries only the action; each entry of the data map becomes one string
        // attribute, and an empty map sends the action alone.
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        //设置消息body
        val cmdBody = EMCmdMessageBody(action)
        //设置接收人
        message.to = toUsername
        //body可以自定义
        message.addBody(cmdBody)
        data.forEach{
            message.setAttribute(it.key, it.value)
        }
        sendMsg(message, chatType)
    }

    @JvmStatic
    fun sendMsg(message: EMMessage, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        // Only group and chat room set a type. A single chat and any other value leave the chat
        // type the message already has.
        when (chatType) {
            ChatType.CHATTYPE_GROUP -> {
                message.chatType = EMMessage.ChatType.GroupChat
            }
            ChatType.CHATTYPE_CHATROOM -> {
                message.chatType = EMMessage.ChatType.ChatRoom
            }
        }
        // Always passes on to the one-argument overload, so every send in this object reaches the
        // SDK through that one path.
        sendMsg(message)
    }

    @JvmStatic
    fun sendMsg(message: EMMessage) {
        // No status callback is attached here, so a failed send is not reported to the caller.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    fun getConversations(): MutableList<EMConversation> {
        val list = mutableListOf<EMConversation>()
        // Conversations with no loaded messages are dropped, and the rest are ordered by
        // last-message time, newest first. For example, 25 non-empty conversations give the newest
        // 20.
        EMClient.getInstance().chatManager().allConversations.values.filter { it.allMessages.size != 0 }.sortedByDescending {
            it.lastMessage.msgTime
        }.forEachIndexed { index, conversation ->
            if(index < 20){
                list.add(conversation)
            }
        }
        return list
    }

    fun deleteConversations(toChatUsername: String) {
        EMClient.getInstance().chatManager().deleteConversation(toChatUsername, false)
    }

    /**
     * Returns a new list, which stays empty when there is no conversation for that name.
     */
    fun getAllMessage(toChatUsername: String): MutableList<EMMessage> {
        val list = mutableListOf<EMMessage>()
        EMClient.getInstance().chatManager().getConversation(toChatUsername)?.allMessages?.let {
            list.addAll(it)
        }
        return list
    }

    fun getMessages(toChatUsername: String, chatType: Int, pagesize: Int) {
        // This uses the same mapping as sendMsg, but here any value other than group or chat room
        // becomes a one-to-one chat.
        val type = when (chatType) {
            ChatType.CHATTYPE_GROUP -> EMConversation.EMConversationType.GroupChat
            ChatType.CHATTYPE_CHATROOM -> EMConversation.EMConversationType.ChatRoom
            else -> EMConversation.EMConversationType.Chat
        }
        try {
            // Fetches from the server with an empty cursor and throws away the return value;
            // callers read results afterwards, for example with getAllMessage.
            EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername, type, pagesize, "")
            val conversation: EMConversation? = EMClient.getInstance().chatManager().getConversation(toChatUsername)
            if(conversation != null){
                val allMessages = conversation.allMessages
                val msgCount = allMessages?.size ?: 0
                // Tops up from the local database only when more messages are stored than are in
                // memory and fewer than pagesize are in memory. Example: pagesize 20, 5 in memory
                // and allMsgCount 30 loads 15 more, counted from the first in-memory message.
                if (msgCount < conversation.allMsgCount && msgCount < pagesize) {
                    var msgId: String? = null
                    // With no messages in memory, msgId stays null and is passed to the database
                    // load as is.
                    if (allMessages != null && allMessages.size > 0) {
                        msgId = allMessages[0].msgId
                    }
                    conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount)
                }
            }
        } catch (e: HyphenateException) {
            // Errors are only printed; the caller gets no return value and no exception.
            e.printStackTrace()
        }
    }

    fun getUnreadCount(): Int {
        var unreadCount = 0
        // Uses the same filter, order and cap of 20 as getConversations, so unread messages in
        // older conversations are left out of the total.
        EMClient.getInstance().chatManager().allConversations.values.filter { it.allMessages.size != 0 }.sortedByDescending {
            it.lastMessage.msgTime
        }.forEachIndexed { index, conversation ->
            if(index < 20){
                unreadCount += conversation.unreadMsgCount
            }
        }
        return unreadCount
    }

    fun markAllMessagesAsRead(conversationId: String, msgId: String?) {
        // Does nothing when no conversation exists. A null msgId marks the whole conversation as
        // read; otherwise only that one message is marked.
        EMClient.getInstance().chatManager().getConversation(conversationId)?.apply {
            if(msgId == null){
                markAllMessagesAsRead()
            } else {
                markMessageAsRead(msgId)
            }
        }
    }

    @Throws(HyphenateException::class)
    fun ackMessageRead(message: EMMessage) {
        // Sends the read receipt to the message's sender; a HyphenateException is passed on to the
        // caller.
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

    fun setVoiceMessageListened(message: EMMessage) {
        EMClient.getInstance().chatManager().setVoiceMessageListened(message)
    }

    fun autoDownloadThumbnail(): Boolean {
        // Returns the value set in init unless it has been changed since.
        return EMClient.getInstance().options.autodownloadThumbnail
    }

    fun downloadAttachment(message: EMMessage) {
        EMClient.getInstance().chatManager().downloadAttachment(message)
    }

    fun downloadThumbnail(message: EMMessage) {
        EMClient.getInstance().chatManager().downloadThumbnail(message)
    }

    /**
     * Registered by registerListner for the incoming-call action; it only logs the "from" and
     * "type" extras, either of which may be null.
     */
    class CallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val from = intent.getStringExtra("from")
            val type = intent.getStringExtra("type")
            Log.d(TAG, "receive call from=$from, type=$type")
        }
    }

    /**
     * When the state is DISCONNECTED it removes itself, so registerCallState must be called again
     * before the next call's states are logged.
     */
    class CallStateListner : EMCallStateChangeListener {
        override fun onCallStateChanged(callState: EMCallStateChangeListener.CallState?, error: EMCallStateChangeListener.CallError?) {
            // The state may be null; null and any state not listed fall through to the else
            // branch.
            when (callState) {
                EMCallStateChangeListener.CallState.CONNECTING -> Log.d(TAG, "正在连接对方")
                EMCallStateChangeListener.CallState.CONNECTED -> Log.d(TAG, "双方已经建立连接")
                EMCallStateChangeListener.CallState.ACCEPTED -> Log.d(TAG, "电话接通成功")
                EMCallStateChangeListener.CallState.DISCONNECTED -> {
                    Log.d(TAG, "电话断了")
                    EMClient.getInstance().callManager().removeCallStateChangeListener(this)
                }
                EMCallStateChangeListener.CallState.NETWORK_UNSTABLE -> {
                    // Inside NETWORK_UNSTABLE, the error value separates "no call data" from a
                    // plain unstable network.
                    if (error == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                        Log.d(TAG, "无通话数据")
                        //无通话数据
                    } else {
                        Log.d(TAG, "网络不稳定")
                        //网络不稳定
                    }
                }
                EMCallStateChangeListener.CallState.NETWORK_NORMAL -> Log.d(TAG, "网络恢复正常")
                else -> Log.d(TAG, "未知状态")
            }
        }
    }

    @JvmStatic
    fun registerCallState(){
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListner)
    }

    @JvmStatic
    fun removeCallState(){
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListner)
    }

    @JvmStatic
    fun makeVoiceCall(username: String){
        // If the service is not ready, the exception is only printed, so the caller cannot tell
        // that no call was started.
        try {
            EMClient.getInstance().callManager().makeVoiceCall(username)
        } catch (e: EMServiceNotReadyException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun makeVoiceCall(username: String, ext: String){
        try {
            // ext is given to the SDK together with the call request.
            EMClient.getInstance().callManager().makeVoiceCall(username, ext)
        } catch (e: EMServiceNotReadyException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun makeVideoCall(username: String){
        try {
            EMClient.getInstance().callManager().makeVideoCall(username)
        } catch (e: EMServiceNotReadyException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun makeVideoCall(username: String, ext: String){
        try {
            EMClient.getInstance().callManager().makeVideoCall(username, ext)
        } catch (e: EMServiceNotReadyException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun answerCall(){
        // If there is no active call, the exception is printed and ignored.
        try {
            EMClient.getInstance().callManager().answerCall()
        } catch (e: EMNoActiveCallException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun rejectCall(){
        try {
            EMClient.getInstance().callManager().rejectCall()
        } catch (e: EMNoActiveCallException) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike answerCall and rejectCall, endCall lets EMNoActiveCallException reach the caller.
     */
    @JvmStatic
    @Throws(EMNoActiveCallException::class)
    fun endCall(){
        EMClient.getInstance().callManager().endCall()
    }

    @JvmStatic
    fun setSurfaceView(localSurface: EMCallSurfaceView, oppositeSurface: EMCallSurfaceView){
        // The first surface is for the local video and the second for the other party's.
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface)
    }

}
