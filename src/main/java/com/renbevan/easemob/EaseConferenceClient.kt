/*
 * Wraps the chat SDK's conference manager and chat manager in one singleton, so callers can
 * create, join, leave and destroy a voice or video conference, publish and subscribe media
 * streams, and send invitation and signaling messages. Results and conference changes go out as
 * EventBus events (EventConf, EventStream, EventMember), posted from SDK callbacks and from the
 * shared listener, rather than as return values. Listener events arrive only after
 * registerListener, and removeListener detaches that same instance. An invite to a non-doctor
 * target first goes through a server pre-judgment, which either sends the invite or stores
 * targetSn. createConferenceTimeout is state shared between the timeout timer and the create
 * callbacks.
 */
package com.renbevan.easemob

import android.util.Log
import com.hyphenate.EMConferenceListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConference
import com.hyphenate.chat.EMConferenceManager
import com.hyphenate.chat.EMConferenceMember
import com.hyphenate.chat.EMConferenceStream
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStreamParam
import com.hyphenate.chat.EMStreamStatistics
import com.hyphenate.media.EMCallSurfaceView
import com.renbevan.easemob.constant.ChatType
import com.renbevan.easemob.event.EventConf
import com.renbevan.easemob.event.EventMember
import com.renbevan.easemob.event.EventStream
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.request.MedicineVideoConversationReq
import com.renbevan.provider.data.healthy.response.CallPreJudgmentRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

object EaseConferenceClient {
    /**
     * Exposed to Java as a static property; it is written only when a call pre-judgment succeeds
     * but its data status is not 1, and then holds that response's sn, which may be null.
     */
    @JvmStatic
    var targetSn:String?=null
    private val TAG = this::class.java.simpleName
    /**
     * One listener instance is kept so that removeListener hands the SDK the same object that
     * registerListener added.
     */
    private val conferenListner = EaseConferenceListener()

    /**
     * Holds the timer from the most recent createAndJoinConference; each call overwrites it, and
     * either create callback disposes it.
     */
    var createConferenceTimeout: Disposable? = null
    /**
     * Built on first use, which happens only on the non-doctor path of invitationJoin.
     */
    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    /**
     * Races a timer against the SDK create call: with the default timeout of 10, if no callback
     * comes within 10 seconds, conference_timeout is posted on the main thread. If a callback
     * comes first, it disposes the timer so no timeout event follows. A callback arriving after
     * the timeout still posts conference_create or conference_fail, so listeners can receive both
     * events. The record flag is passed for both boolean arguments, and an empty password is used.
     */
    @JvmStatic
    fun createAndJoinConference(record: Boolean, timeout: Long = 10) {
        //创建和加入会议
        createConferenceTimeout =
            Observable.timer(timeout, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Log.d(TAG, "创建会议超时")
                    EventBus.getDefault().post(EventConf("conference_timeout", null))
                }
        EMClient.getInstance().conferenceManager().createAndJoinConference(
            EMConferenceManager.EMConferenceType.SmallCommunication,
            "",
            record,
            record,
            object : EMValueCallBack<EMConference> {
                override fun onSuccess(value: EMConference) {
                    Log.d(TAG, "创建会议成功")
                    EventBus.getDefault().post(EventConf("conference_create", value))
                    // Disposes only a timer that exists and is still live; a null timer makes the
                    // check false and skips disposal.
                    if (createConferenceTimeout?.isDisposed == false)
                        createConferenceTimeout?.dispose()
                }

                override fun onError(error: Int, errorMsg: String?) {
                    Log.d(TAG, "创建会议失败！code: $error, message: $errorMsg")
                    EventBus.getDefault().post(EventConf("conference_fail", null))
                    if (createConferenceTimeout?.isDisposed == false)
                        createConferenceTimeout?.dispose()
                }
            })
    }


    /**
     * Forwards the SDK result to the optional callback before logging; with no callback, the
     * outcome is only logged.
     */
    @JvmStatic
    fun exitConference(callback: EMValueCallBack<Any>? = null) {
        EMClient.getInstance().conferenceManager().exitConference(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                callback?.onSuccess(value)
                Log.d(TAG, "退出会议成功")
            }

            override fun onError(error: Int, errorMsg: String?) {
                callback?.onError(error, errorMsg)
                Log.d(TAG, "退出会议失败！code: $error, message: $errorMsg")
            }
        })
    }


    /**
     * Both outcomes are only logged, and no event is posted, so callers get no signal of success
     * or failure.
     */
    @JvmStatic
    fun destroyConference() {
        EMClient.getInstance().conferenceManager().destroyConference(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                Log.d(TAG, "销毁会议成功")
            }

            override fun onError(error: Int, errorMsg: String?) {
                Log.d(TAG, "销毁会议失败！code: $error, message: $errorMsg")
            }
        })
    }

    /**
     * Must be called before any listener event in EaseConferenceListener reaches EventBus
     * subscribers.
     */
    @JvmStatic
    fun registerListener() {
        EMClient.getInstance().conferenceManager().addConferenceListener(conferenListner)
    }

    @JvmStatic
    fun removeListener() {
        EMClient.getInstance().conferenceManager().removeConferenceListener(conferenListner)
    }

    /**
     * When isToDoctor is true, the invite is sent at once without callType, so that message
     * carries no callType attribute. Otherwise the server pre-judgment decides what happens. A
     * response status of 0 with data status 1 sends the invite, including callType. Status 0 with
     * any other data status, or with null data, sends nothing and stores the returned sn in
     * targetSn. Any non-zero status shows the server message as a toast, and a request error is
     * only logged.
     */
    @JvmStatic
    fun invitationJoin(
        toImId:String, conferenceId: String, isVideo: Boolean, id:String, imUserId:String,
        third: Boolean, name:String, headPortrait:String, doctorTableId:String?=null,
        levelImgUrl:String?=null, levelName:String?=null, level:String?=null,
        departmentName:String?=null, departmentId:String?=null, isToDoctor:Boolean?=false,
        toUserHeadImageUrl:String?=null,toUserName:String?=null,userId:String?=null,
        callType:String ?= null,
    ) {
        if(isToDoctor==true){
            sendInviteMessage(toImId,conferenceId,isVideo,id, imUserId, third, name, headPortrait, doctorTableId,
                    levelImgUrl, levelName ,level, departmentName, departmentId, isToDoctor
            )
        }else{
            // The request runs on the IO scheduler and the result is handled on the main thread,
            // which the toast and message send rely on.
            healthyRepository.callPreJudgment(
                 MedicineVideoConversationReq( headPortrait, id, imUserId, isVideo, conferenceId, name, toUserHeadImageUrl, toImId,
                    toUserName, userId, callType)
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<BaseResp<CallPreJudgmentRes>> {
                        override fun accept(resp: BaseResp<CallPreJudgmentRes>) {
                            if(resp.status==0){
                                // Null data makes this comparison true, so targetSn is set to null
                                // and no invite is sent.
                                if(resp.data?.status!=1){
                                    targetSn=resp?.data?.sn
                                }else{
                                    sendInviteMessage(toImId,conferenceId,isVideo,id, imUserId, third, name, headPortrait, doctorTableId,
                                        levelImgUrl, levelName ,level, departmentName, departmentId, isToDoctor,callType)
                                }
                            }else{
                                ToastUtils.show(resp.message)
                            }
                        }
                    }, Consumer<Throwable> { e ->
                        Log.d(TAG, "呼叫预判失败！message: ${e.message}")
                    })
        }
      }



    /**
     * Builds a text message to toImId whose body and push content read as a video or voice invite,
     * depending on isVideo. Call details ride along as message attributes: booleans are encoded as
     * "1" or "0", and the nullable fields are passed exactly as given. The message is sent through
     * the single-argument sendMsg, so it keeps the chat type it was created with.
     */
    private fun sendInviteMessage(
        toImId:String, conferenceId: String, isVideo: Boolean, id:String, imUserId:String,
        third: Boolean, name:String, headPortrait:String, doctorTableId:String?=null,
        levelImgUrl:String?=null, levelName:String?=null, level:String?=null,
        departmentName:String?=null, departmentId:String?=null, isToDoctor:Boolean?=false,
        callType:String?=null,

        ) {
        Log.d(TAG, "发送邀请")
        //发送邀请信息，暂定私聊
        val content = if (isVideo) "${name}邀请你视频通话" else "${name}邀请你语音通话"
        val message = EMMessage.createTxtSendMessage(content, toImId)
        //设置扩展
        message.setAttribute("conference", "conference")
        message.setAttribute("username", imUserId)
        message.setAttribute("id", id)
        message.setAttribute("conferenceId", conferenceId)
        message.setAttribute("isVideo", if (isVideo) "1" else "0")
        // The send time in epoch milliseconds, stored as a string.
        message.setAttribute("timeTemp", System.currentTimeMillis().toString())
        message.setAttribute("name", name)
        message.setAttribute("headPortrait", headPortrait)
        message.setAttribute("third", if(third) "1" else "0")
        message.setAttribute("scene", "common")
        message.setAttribute("doctorTableId",doctorTableId)
        message.setAttribute("levelImgUrl",levelImgUrl)
        message.setAttribute("levelName",levelName)
        message.setAttribute("level",level)
        message.setAttribute("department",departmentName)
        message.setAttribute("departmentId",departmentId)
        // Unlike the nullable attributes above, callType is added only when it is non-null.
        callType?.let { message.setAttribute("callType",it) }
        val pushExt =JSONObject()
        // If any put throws, the exception is printed and the keys added before it stay; the
        // message is still sent with that partial push extension.
        try {
            pushExt.put("em_push_channel_id","renbevan_tcjk_notification")
            pushExt.put("em_push_name",name)
            pushExt.put("em_push_content", if (isVideo) name+"邀请你视频通话" else name+"邀请你语音通话")
            pushExt.put("em_push_sound","callingSounds.m4a")
        }catch (e:JSONException){e.printStackTrace()}
        //离线推送使用这个ext字段。
        message.setAttribute("em_apns_ext", pushExt)
        sendMsg(message)
    }

    @JvmStatic
    fun refuse(username:String) {
        Log.d(TAG, "发送拒绝消息")
        val params = HashMap<String, String>().apply {
            put("msgType", "refuse")
        }
        sendCmdMsg("conference",params,username)
    }

    @JvmStatic
    fun sendCancle(username: String,imUserId:String) {
        Log.d(TAG, "发送取消消息")
        val params = HashMap<String, String>().apply {
            put("cancel", "1")
            put("username", imUserId)
        }
        sendCmdMsg("conference", params, username)
    }

    @JvmStatic
    fun joinConference(confId:String){
        EMClient.getInstance().conferenceManager().joinConference(confId,"",object : EMValueCallBack<EMConference> {
            override fun onSuccess(value: EMConference?) {
                Log.d(TAG, "加入会议成功")
            }
            override fun onError(error: Int, errorMsg: String?) {
                Log.d(TAG, "加入会议失败！code: $error, message: $errorMsg")
            }
        })
    }


    @JvmStatic
    fun subscribe(stream: EMConferenceStream, view:EMCallSurfaceView,callback: EMValueCallBack<String>? = null){
        EMClient.getInstance().conferenceManager().subscribe(stream, view,object : EMValueCallBack<String> {
            override fun onSuccess(value: String) {
                callback?.onSuccess(value)
                Log.d(TAG, "订阅流成功")
            }
            override fun onError(error: Int, errorMsg: String?) {
                callback?.onError(error, errorMsg)
                Log.d(TAG, "订阅流失败！code: $error, message: $errorMsg")
            }
        })
    }

    @JvmStatic
    fun setLocalSurfaceView(localView:EMCallSurfaceView){
        EMClient.getInstance().conferenceManager().setLocalSurfaceView(localView)
    }

    @JvmStatic
    fun updateLocalSurfaceView(localView:EMCallSurfaceView){
        EMClient.getInstance().conferenceManager().updateLocalSurfaceView(localView)
    }

    @JvmStatic
    fun updateRemoteSurfaceView(streamId:String,remoteView:EMCallSurfaceView){
        EMClient.getInstance().conferenceManager().updateRemoteSurfaceView(streamId, remoteView)
    }

    @JvmStatic
    fun pubLocalStream(isVideoOff:Boolean,callback: EMValueCallBack<String>? = null) {
        val param = EMStreamParam()
        param.streamType = EMConferenceStream.StreamType.NORMAL
        param.isEnableFixedVideoResolution = true
        param.isVideoOff = isVideoOff
        param.setAudioOff(false)
        EMClient.getInstance().conferenceManager().publish(param, object : EMValueCallBack<String> {
            override fun onSuccess(streamId: String?) {
                Log.d(TAG, "发布流成功")
                callback?.onSuccess(streamId)
            }

            override fun onError(error: Int, errorMsg: String?) {
                Log.d(TAG, "发布流失败！code: $error, message: $errorMsg")
                callback?.onError(error, errorMsg)
            }
        })
    }

    @JvmStatic
    fun unpubLocalStream(pubStreamId:String,callback: EMValueCallBack<String>? = null) {
        EMClient.getInstance().conferenceManager().unpublish(pubStreamId, object : EMValueCallBack<String> {
            override fun onSuccess(streamId: String?) {
                Log.d(TAG, "取消流成功")
                callback?.onSuccess(streamId)
            }

            override fun onError(error: Int, errorMsg: String?) {
                Log.d(TAG, "取消流失败！code: $error, message: $errorMsg")
                callback?.onError(error, errorMsg)
            }
        })
    }

    @JvmStatic
    fun switchCamera() {
        EMClient.getInstance().conferenceManager().switchCamera()
    }

    @JvmStatic
    fun availableStreamMap():Map<String, EMConferenceStream>{
        return EMClient.getInstance().conferenceManager().availableStreamMap
    }

    @JvmStatic
    fun subscribedStreamMap():Map<String, EMConferenceStream>{
        return EMClient.getInstance().conferenceManager().subscribedStreamMap
    }

    @JvmStatic
    fun conferenceMemberList():List<EMConferenceMember>{
        return EMClient.getInstance().conferenceManager().conferenceMemberList
    }

    @JvmStatic
    fun sendCmdMsg(
        action: String,
        data:Map<String, String>,
        toUsername: String,
        chatType: Int = ChatType.CHATTYPE_SINGLE,
    ) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        val body = EMCmdMessageBody(action)
        message.to = toUsername
        message.addBody(body)
        //设置扩展
        data.forEach { message.setAttribute(it.key, it.value) }
        sendMsg(message, chatType)
    }

    @JvmStatic
    fun sendMsg(message: EMMessage, chatType: Int = ChatType.CHATTYPE_SINGLE) {
        // Only a group chat or a chat room sets a type; a single chat or any other value leaves the
        // chat type the message was created with.
        if (chatType == ChatType.CHATTYPE_GROUP)
            message.chatType = EMMessage.ChatType.GroupChat
        else if (chatType == ChatType.CHATTYPE_CHATROOM)
            message.chatType = EMMessage.ChatType.ChatRoom
        sendMsg(message)
    }

    @JvmStatic
    fun sendMsg(message: EMMessage) {
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * 通话状态监听器
     */
    class EaseConferenceListener : EMConferenceListener {
        /**
         * Only logs; the statistics are not read or forwarded.
         */
        override fun onStreamStatistics(statistics: EMStreamStatistics?) {
            Log.d(TAG, "统计信息回调")
        }

        override fun onStreamSetup(streamId: String?) {
            Log.d(TAG, "推本地流或订阅成员流成功回调")
        }

        override fun onStreamAdded(stream: EMConferenceStream?) {
            Log.d(TAG, "有流加入")
            // Posted sticky, so a subscriber that registers later still receives the most recent
            // stream_join.
            EventBus.getDefault().postSticky(EventStream("stream_join", stream))
        }

        override fun onMemberExited(member: EMConferenceMember?) {
            Log.d(TAG, "有成员离开")
            // Sticky and of the same event class as member_join, so under EventBus's
            // one-sticky-per-class rule it replaces any earlier sticky member_join.
            EventBus.getDefault().postSticky(EventMember("member_exit", member))
        }

        /**
         * Only logs; the conference id, password and extension are not used.
         */
        override fun onReceiveInvite(confId: String?, password: String?, extension: String?) {
            Log.d(TAG, "收到会议邀请")
        }

        override fun onStreamUpdate(stream: EMConferenceStream?) {
            Log.d(TAG, "有流更新")
            // Unlike stream_join, this, stream_exit and conference_state are posted non-sticky and
            // reach only subscribers registered at that moment.
            EventBus.getDefault().post(EventStream("stream_updata", stream))
        }

        override fun onConferenceState(state: EMConferenceListener.ConferenceState?) {
            Log.d(TAG, "聊天室状态回调:state=" + state)
            EventBus.getDefault().post(EventConf("conference_state", state))
        }

        override fun onSpeakers(speakers: MutableList<String>?) {
            Log.d(TAG, "当前说话者回调")
        }

        override fun onMemberJoined(member: EMConferenceMember?) {
            Log.d(TAG, "有成员加入")
            // A joining member triggers two events: a non-sticky conference_start carrying the
            // member, then a sticky member_join.
            EventBus.getDefault().post(EventConf("conference_start", member))
            EventBus.getDefault().postSticky(EventMember("member_join", member))
        }

        override fun onStreamRemoved(stream: EMConferenceStream?) {
            Log.d(TAG, "有流移除")
            EventBus.getDefault().post(EventStream("stream_exit", stream))
        }

        override fun onPassiveLeave(error: Int, message: String?) {
            Log.d(TAG, "被动离开")
            // Posted as an EventStream with a null stream, and the error code and message are not
            // passed on, so subscribers know only that a passive leave happened.
            EventBus.getDefault().post(EventStream("onPassiveLeave", null))
        }

        override fun onRoleChanged(role: EMConferenceManager.EMConferenceRole?) {
            // Only logs; the new role is not forwarded.
            Log.d(TAG, "当前登录用户角色被管理员改变")
        }

    }
}
