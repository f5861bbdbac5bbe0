/*
 * Runs the expert's incoming voice-call screen: it shows the caller and lets the expert either
 * refuse or answer. Answering joins the Hyphenate conference named in the pushed JPushCallReq,
 * publishes a local audio stream and subscribes only to the caller's stream. A one-second
 * TimeHandler starts once the caller's member joins, and it ends the order when the booked
 * duration is reached. State is shared through CallHelper's static fields: receiveCallingId is
 * non-null only while the call is still ringing, and that choice sends every hang-up path to
 * either the refuse branch or the end-consultation branch. exitConference is guarded so the report
 * and the leave happen once.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hyphenate.EMConferenceListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConference
import com.hyphenate.chat.EMConferenceAttribute
import com.hyphenate.chat.EMConferenceManager
import com.hyphenate.chat.EMConferenceMember
import com.hyphenate.chat.EMConferenceStream
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStreamParam
import com.hyphenate.chat.EMStreamStatistics
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.media.EMCallSurfaceView
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.easemob.PhoneStateManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.imevent.ReceiveMessage
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.receiver.HeadsetReceiver
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.medicine.presenter.IInviteVoiceConnectionView
import com.renbevan.tcjk.ui.medicine.presenter.InviteVoiceConnectionPresenter
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MyAudioManager
import com.renbevan.tcjk.util.VoicePlayer
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_expert_chat_wait.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view callbacks onCancleByCaller and onOtherDeviceHandle, which close the screen
 * only when the IM id pair in the callback matches this call.
 */
@InitPresenter(values = [InviteVoiceConnectionPresenter::class])
class ExpertVoiceChatWaitActivity :
    BaseMvpActivity<InviteVoiceConnectionPresenter>(), IInviteVoiceConnectionView {

    private val TAG = ExpertVoiceChatWaitActivity::class.java.simpleName

    /**
     * Conference id taken from the request, or "" when the request has none; initConference joins
     * this id.
     */
    private var confId: String = ""
    private var conference: EMConference? = null
    private var normalParam: EMStreamParam? = null
    @Volatile
    private var isStartConference: Boolean = false
    /**
     * Set on the first exitConference call so that later hang-up events and a late join success do
     * nothing.
     */
    @Volatile
    private var isExitConference = false
    internal var jpushCallReq: JPushCallReq? = null
    internal var isCustomer = 0
    /**
     * The caller's IM id. It is compared against conference member names, stream user names and IM
     * message senders, and it is the target of the hang-up CMD messages.
     */
    internal var imUserId = ""
    /**
     * Filled only when the join succeeds, so the exit report carries null if the screen leaves
     * before joining.
     */
    private var globalconferenceId: String? = null
    private var audioManager: AudioManager? = null
    private var startTime: String? = null
    internal var endTime : String? = null
    internal var timeHandler: TimeHandler? = null
    /**
     * Seconds counted since the caller joined. It is sent both as the finish-order duration and in
     * the call-back report.
     */
    internal var timePassed = 0
    /**
     * Tracks whether hands-free is on, so the ll_hand_over toggle knows which way to switch.
     */
    private var isHandOver : Boolean = false
    private var isVideo : Boolean = false

    /**
     * Registered in onCreate only when the request extra is present, and unregistered in
     * onDestroy.
     */
    private lateinit var headsetReceiver: HeadsetReceiver

    private var isCreator = false

    companion object {
        const val KEY_CONFERENCE_OBJ = "key_conference"
        const val KEY_IS_FROM_FLOAT_WINDOW = "KEY_IS_FROM_FLOAT_WINDOW"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The float-window
         * flag makes onCreate answer automatically.
         */
        fun show(context: Context, req: JPushCallReq, isFromFloatWindow : Boolean? = false) {
            val intent = Intent(context, ExpertVoiceChatWaitActivity::class.java)
            intent.let {
                it.putExtra(KEY_CONFERENCE_OBJ, req)
                it.putExtra(KEY_IS_FROM_FLOAT_WINDOW, isFromFloatWindow)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }
    }

    /**
     * Each handler that touches views or activity state goes through runOnUiThread, so UI work
     * does not depend on which thread the SDK calls from.
     */
    private var conferenceListener: EMConferenceListener = object : EMConferenceListener {
        override fun onMemberJoined(member: EMConferenceMember) {
            runOnUiThread {
                //start rtc conference time pass.
                val memberName = member.memberName
                // Keeps the text after the last underscore. For example, "app_x_u42" gives "u42",
                // and a name with no underscore gives lastIndexOf -1, so the whole name is used.
                val index = memberName.lastIndexOf("_")
                val name = memberName.substring(index + 1)
                // The call timer starts only when the caller's own member joins. Other members are
                // ignored.
                if (name == imUserId) {
                    startConference()
                }
            }
        }

        override fun onMemberExited(member: EMConferenceMember) {
            // The intent and its extras must be present. After that, the branch chosen depends on
            // whether the call was ever answered.
            if (intent != null && intent.extras != null) {
                runOnUiThread {
                    LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value =
                        true
                    // A non-null receiveCallingId means the expert never answered, so the call is
                    // refused and the screen closes without any conference exit report.
                    if (CallHelper.receiveCallingId != null) {
                        VoicePlayer.getInstance().stop()
                        CallHelper.isCalling = false
                        jpushCallReq?.let {
                            CallHelper.sendRefuse(
                                this@ExpertVoiceChatWaitActivity,
                                it
                            )
                        }
                        finish()
                    } else {
                        CallHelper.isCalling = false
                        VoicePlayer.getInstance().stop()
                        endTime = DateUtils.getCurTimeString()
                        // isCustomer is never changed from 0 in this class, so this post depends
                        // on that field alone.
                        if(isCustomer != 0){
                            EventBus.getDefault()
                                .post(EventCall("hungup", 0))
                        }
                        // In the answered branch the end time is stamped and exitConference
                        // reports the elapsed seconds and leaves the conference.
                        exitConference(false)
                    }
                    ToastUtils.show("对方已挂断")
                }
            }
            ToastUtils.show("对方已挂断")
        }

        override fun onRoleChanged(role: EMConferenceManager.EMConferenceRole) {
        }

        override fun onStreamAdded(stream: EMConferenceStream) {
            runOnUiThread {
                // Only the caller's stream is subscribed. Streams from any other user are not
                // shown.
                if (imUserId == stream.getUsername()) {
                    addConferenceStream(stream)
                }
            }
        }

        override fun onStreamStatistics(statis: EMStreamStatistics) {
        }

        override fun onStreamRemoved(stream: EMConferenceStream) {
            // Mirrors onMemberExited. When both events arrive after answering, the
            // isExitConference guard makes the second exitConference a no-op.
            if (intent != null && intent.extras != null) {
                runOnUiThread {
                    LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value =
                        true
                    if (CallHelper.receiveCallingId != null) {
                        VoicePlayer.getInstance().stop()
                        CallHelper.isCalling = false
                        jpushCallReq?.let {
                            CallHelper.sendRefuse(
                                this@ExpertVoiceChatWaitActivity,
                                it
                            )
                        }
                        finish()
                    } else {
                        CallHelper.isCalling = false
                        VoicePlayer.getInstance().stop()
                        endTime = DateUtils.getCurTimeString()
                        if(isCustomer != 0){
                            EventBus.getDefault()
                                .post(EventCall("hungup", 0))
                        }
                        exitConference(false)
                    }
                    ToastUtils.show("对方已挂断")
                }
            }
        }

        override fun onStreamUpdate(stream: EMConferenceStream) {
            runOnUiThread {

            }
        }

        override fun onStreamSetup(streamId: String) {
        }

        override fun onSpeakers(speakers: MutableList<String>) {
        }

        override fun onConferenceState(state: EMConferenceListener.ConferenceState) {
            runOnUiThread {
                // Only poor quality gets a toast. Every other state is ignored.
                when (state) {
                    EMConferenceListener.ConferenceState.STATE_POOR_QUALITY -> {
                        ToastUtils.show("网络不稳定，请保持网络通畅")
                    }
                    else -> {}
                }
            }
        }

        override fun onReceiveInvite(confId: String, password: String, extension: String) {}

        override fun onPassiveLeave(error: Int, message: String) {}

        override fun onAttributesUpdated(attributes: Array<out EMConferenceAttribute>?) {
        }
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_chat_wait
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(messages: ReceiveMessage) {
        val message = messages.message
        runOnUiThread {
            // A "refuse" ext from the caller cancels the ringing screen. A "refuse" from any other
            // sender is ignored.
            if (imUserId == message.from && message.ext()["msgType"] == "refuse") {
                CallHelper.isCalling = false
                EventBus.getDefault().post(EventCall("cancle", 0))
                finish()
            }
        }
    }

    /**
     * Registered only after the local stream is published, and normalParam is already set by then,
     * so the !! reads below do not see null on that path.
     */
    internal var phoneStateCallback: PhoneStateManager.PhoneStateCallback =
        object : PhoneStateManager.PhoneStateCallback {
            override fun onCallStateChanged(callState: Int, incomingNumber: String?) {
                when (callState) {
                    // Off-hook means a phone call has taken the line. Only transfers that the
                    // param has switched on are paused, which matches the resume rule below.
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        if (!normalParam!!.isAudioOff()) {
                            try {
                                EMClient.getInstance().callManager().pauseVoiceTransfer()
                            } catch (e: HyphenateException) {
                                e.printStackTrace()
                            }

                        }
                        if (!normalParam!!.isVideoOff()) {
                            try {
                                EMClient.getInstance().callManager().pauseVideoTransfer()
                            } catch (e: HyphenateException) {
                                e.printStackTrace()
                            }

                        }
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        // On return to idle, only streams whose param says they are on get
                        // resumed.
                        if (!normalParam!!.isAudioOff()) {
                            try {
                                EMClient.getInstance().callManager().resumeVoiceTransfer()
                            } catch (e: HyphenateException) {
                                e.printStackTrace()
                            }

                        }
                        if (!normalParam!!.isVideoOff()) {
                            try {
                                EMClient.getInstance().callManager().resumeVideoTransfer()
                            } catch (e: HyphenateException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }
        }

    /**
     * Tears down everything onCreate set up: listeners, receiver, audio focus and the timer. It
     * leaves the conference again even if exitConference already did, and it puts the audio mode
     * and microphone back to normal.
     */
    override fun onDestroy() {
        super.onDestroy()
        VoicePlayer.getInstance().stop()
        CallHelper.receiveCallingId = null
        mPresenter.removeJPushMessageListener()
        MyAudioManager.abandonAudioFocus()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(headsetReceiver)
        //清空和清除会议
        EMClient.getInstance().conferenceManager().exitConference(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {

            }

            override fun onError(error: Int, errorMsg: String?) {
            }
        })
        EMClient.getInstance().conferenceManager().removeConferenceListener(conferenceListener)
        timeHandler?.stopTime()
        PhoneStateManager.get(this).removeStateCallback(phoneStateCallback)
        audioManager!!.mode = AudioManager.MODE_NORMAL
        audioManager!!.isMicrophoneMute = false
        CallHelper.isCalling = false
        VoicePlayer.getInstance().stop()
    }

    /**
     * Called on every timer tick with the mm:ss text. The order is finished only when the count
     * exactly equals the booked duration. A missing or non-numeric duration gives null, so that
     * check never matches.
     */
    private fun updateConferenceTime(time: String?) {
        if (intent != null && intent.extras != null) {
            // The duration is in minutes; for a duration of 15 the order ends after 900 seconds.
            if (timePassed == "${jpushCallReq?.duration}".toIntOrNull()?.times(60)) {
                LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value =
                    true
                mPresenter.expertFinishOrder(ExpertFinishOrderReq(jpushCallReq?.orderNum ?: "", "$timePassed"))
                finish()
            }
        }
        // The clock is updated even on the tick that finishes the order.
        val record_time = findViewById<TextView>(R.id.record_time)
        record_time!!.text = time
    }

    override fun onCancleByCaller(req: JPushCallbackReq) {
        // Matches the same caller and callee pair as this call, so cancels for other calls are
        // ignored.
        if(req.fromImUserId == jpushCallReq?.fromImUserId && req.toImUserId == jpushCallReq?.toImUserId){
            CallHelper.isCalling = false
            finish()
        }
    }

    override fun onOtherDeviceHandle(req: JPushCallbackReq) {
        // The pair is reversed here: the callback comes from the callee side, which is this
        // account acting on another device.
        if(req.fromImUserId == jpushCallReq?.toImUserId && req.toImUserId == jpushCallReq?.fromImUserId){
            CallHelper.isCalling = false
            ToastUtils.show("已在其他设备处理")
            finish()
        }
    }

    /**
     * isCalling is set before super.onCreate, so the calling flag is already up while the base
     * activity initialises.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CallHelper.isCalling = true
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // When the screen is reopened from the float window, it shows the in-call controls instead
        // of the answer buttons.
        val isFromFloatWindow = intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW, false)
        if(isFromFloatWindow){
            findViewById<LinearLayout>(R.id.ll_hand_on).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_hand_over).visibility = View.VISIBLE
        }

        // Removed again on hang-up, on answer, in startConference and in onDestroy.
        mPresenter.addJPushMessageListener()
        val extras = intent.extras
        val req = extras?.getParcelable<JPushCallReq>(KEY_CONFERENCE_OBJ)
        jpushCallReq = req
        // Without the request extra, no views, receivers, listeners or buttons are set up.
        if (req != null) {
            // Marks the ringing state. The answer button clears it, and the hang-up and exit
            // handlers use it to choose their branch.
            CallHelper.receiveCallingId = req.fromImUserId
            imUserId = req.fromImUserId
            Glide.with(this)
                .load(req.fromHeadPortrait)
                .placeholder(R.mipmap.ic_male)
                .into(voice_frist_people_portrait)
            voice_frist_people_name.text = req.fromName
            tv_keShi.text = req.doctorDepartment ?: ""
            confId = req.conferenceId ?: ""
            MyAudioManager.requestAudioFocus()
            headsetReceiver = HeadsetReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
            registerReceiver(headsetReceiver, filter)

            // Leaves any conference the client may still be in before this screen's listener is
            // attached.
            EMClient.getInstance().conferenceManager().exitConference(object : EMValueCallBack<Any> {
                override fun onSuccess(value: Any?) {
                }

                override fun onError(error: Int, errorMsg: String?) {
                }
            })
            EMClient.getInstance().conferenceManager().addConferenceListener(conferenceListener)
            // These flags let the ringing screen appear over the lock screen, wake the display and
            // keep it on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Hanging up while ringing refuses the call. Hanging up after answering asks for
            // confirmation and ends the consultation.
            iv_hang_up.singleClick {
                //如果自己准备离开的话　需要主动释放掉
                mPresenter.removeJPushMessageListener()
                LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value =
                    true
                // Ringing branch: it sends the caller a "refusePC" CMD message, calls
                // CallHelper.sendRefuse and closes without touching the conference.
                if (CallHelper.receiveCallingId != null) {
                    VoicePlayer.getInstance().stop()
                    CallHelper.isCalling = false
                    if (req.isCustomer != "0") {
                        EventBus.getDefault()
                            .post(EventCall("hungup", 0))
                    }
                    val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                    message.chatType = EMMessage.ChatType.Chat
                    // 透传载体
                    val cmdMsg = EMCmdMessageBody("conference")
                    message.to = imUserId
                    message.addBody(cmdMsg)
                    message.setAttribute("msgType","refusePC")
                    EMClient.getInstance().chatManager().sendMessage(message)
                    CallHelper.sendRefuse(
                        this@ExpertVoiceChatWaitActivity,
                        req
                    )
                    finish()
                } else {
                    // The confirm action finishes the order with the seconds counted so far, sends
                    // a "hangUp" CMD message and calls exitConference. The trailing empty lambda
                    // means "继续问诊" only dismisses the dialog.
                    HealthBaseDialog.newInstance("提示", "挂断后本次问诊自动结束，是否挂断？", true,
                            "继续问诊", "确认挂断",  {
                                CallHelper.isCalling = false
                                //主动通知服务器完成
                                mPresenter.expertFinishOrder(ExpertFinishOrderReq(req.orderNum?:"", "$timePassed"))
                                VoicePlayer.getInstance().stop()
                                endTime = DateUtils.getCurTimeString()
                                if (req.isCustomer != "0") {
                                    EventBus.getDefault()
                                            .post(EventCall("hungup", 0))
                                }
                                val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                                message.chatType = EMMessage.ChatType.Chat
                                // 透传载体
                                val cmdMsg = EMCmdMessageBody("conference")
                                message.to = imUserId
                                message.addBody(cmdMsg)
                                message.setAttribute("msgType","hangUp")
                                EMClient.getInstance().chatManager().sendMessage(message)
                                exitConference(false)
                            }) {

                    }.show(supportFragmentManager, "medicine")
                }
            }


            // Answering needs RECORD_AUDIO first and then WRITE_EXTERNAL_STORAGE. The nested block
            // runs from the second request's callback.
            iv_hang_on.singleClick {
                //如果自己准备离开的话　需要主动释放掉
                mPresenter.removeJPushMessageListener()
                LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI).value =
                    true
                ToastUtils.show("语音问诊时长为" + req.duration + "分钟，请抓紧问诊")
                VoicePlayer.getInstance().stop()
                requestPermission(arrayOf(
                    Manifest.permission.RECORD_AUDIO)) {
                    requestPermission(
                            arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Clearing the id switches every hang-up and exit handler to its in-call
                        // branch, and it stops onResume from restarting the ring tone.
                        CallHelper.receiveCallingId = null
                        closeSpeaker()
                        normalParam = EMStreamParam()
                        //Set the stream type: audio, video (audio video), file (file).
                        normalParam!!.setStreamType(EMConferenceStream.StreamType.NORMAL)
                        // A request isVideo of "2" turns video off. Any other value leaves the
                        // param's default.
                        normalParam!!.setVideoOff(req.isVideo == "2")
                        // Created before initConference so that startConference, triggered later
                        // by the caller joining, finds a non-null handler.
                        timeHandler = TimeHandler()
                        if (req.isCustomer != "0") {
                            val tex_rec = findViewById<TextView>(R.id.tex_rec)
                            tex_rec.visibility = View.VISIBLE
                        }
                        initConference()
                        // When a Bluetooth headset is connected, this overrides the earpiece
                        // routing chosen by closeSpeaker just above.
                        openBuletoothSpeaker()
                        EMClient.getInstance().conferenceManager().setLocalSurfaceView(es_selfSurface)
                        val tv_tipTxt = findViewById<TextView>(R.id.tv_tipTxt)
                        tv_tipTxt.visibility = View.GONE
                        // A float-window reopen is an already answered call, so the answer is not
                        // sent a second time.
                        if(!intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW, false)){
                            CallHelper.sendAnswer(this@ExpertVoiceChatWaitActivity, req)
                        }
                    }
                }


            }
            // Flips between hands-free and earpiece based on isHandOver.
            ll_hand_over.singleClick {
                if (isHandOver) {
                    closeSpeaker()
                } else {
                    openSpeaker()
                }
            }
        }

        // Runs after every listener above is in place, so a float-window launch goes straight
        // through the answer flow.
        if(intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW, false)){
            findViewById<ImageView>(R.id.iv_hang_on).performClick()
        }
    }
    /**
     * Triggered by the caller's member joining, not by the answer tap, so the clock counts only
     * connected time.
     */
    internal fun startConference() {
        isStartConference = true
        VoicePlayer.getInstance().stop()
        mPresenter.removeJPushMessageListener()
        timeHandler!!.startTime()
        findViewById<LinearLayout>(R.id.ll_hand_on).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_hand_over).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_voice_display).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_voice_first).visibility = View.VISIBLE
        ImUserInfoDaoHelper.fetchUserInfoFromDao(this,imUserId,(application as HealthApplication).mUserInfoRes.medicineBoxId)
    }

    /**
     * Subscribing under the activity's lock serialises renders into the single es_fromSurface
     * view.
     */
    internal fun addConferenceStream(stream: EMConferenceStream) {
        synchronized(this) {
            val fromSurface = findViewById<EMCallSurfaceView>(R.id.es_fromSurface)
            EaseConferenceClient.subscribe(
                stream,
                fromSurface,
                object : EMValueCallBack<String> {
                    override fun onSuccess(value: String?) {

                    }

                    override fun onError(error: Int, errorMsg: String?) {
                    }
                })
        }
    }

    /**
     * isBusy is not read. Every call reports the same "CALL_BACK_OFF" request.
     */
    internal fun exitConference(isBusy: Boolean) {
        if (isExitConference) {
            return
        }
        isExitConference = true
        // The report carries this account's IM id, the caller's id, the conference id (null if the
        // join never succeeded) and the elapsed seconds.
        val req = JPushCallbackReq(
            GlobalHelper.getImUserId(), imUserId,
            true, isVideo, "CALL_BACK_OFF",
            jpushCallReq?.groupId, globalconferenceId, timePassed
        )
        mPresenter.jpushCallback(req)
        stopAudioTalkingMonitor()
        timeHandler!!.stopTime()
        PhoneStateManager.get(this@ExpertVoiceChatWaitActivity).removeStateCallback(phoneStateCallback)
        // The screen closes whether the SDK reports success or an error for the leave.
        EMClient.getInstance().conferenceManager().exitConference(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                finish()
            }

            override fun onError(error: Int, errorMsg: String?) {
                finish()
            }
        })
    }

    /**
     * With a headset connected, the hands-free toggle is disabled and audio is routed over SCO.
     * Otherwise the routing is left unchanged.
     */
    internal fun openBuletoothSpeaker() {
        val isBluetoothHeadsetConnected = isBluetoothHeadsetConnected()
        if (isBluetoothHeadsetConnected) {
            findViewById<LinearLayout>(R.id.ll_hand_over).isEnabled = false
            closeSpeaker()
            audioManager?.startBluetoothSco()
            audioManager?.isBluetoothScoOn = true
        }
    }

    /**
     * 接続してるかを調べる時に
     * @return true or false
     * true:接続してる
     * false:接続してない
     */
    private fun isBluetoothHeadsetConnected(): Boolean {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // getDefaultAdapter returns null on devices without Bluetooth, which counts as not connected.
        return BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter
            ?.getProfileConnectionState(BluetoothProfile.HEADSET)
    }

    /**
     * Joins with an empty password. A failed join is treated as the caller having hung up.
     */
    internal fun initConference() {
        EMClient.getInstance().conferenceManager().joinConference(
            confId,
            "",
            object : EMValueCallBack<EMConference> {
                override fun onSuccess(value: EMConference) {
                    // A join that completes after the user has already exited is dropped, so
                    // nothing gets published.
                    if (isExitConference) {
                        return
                    }
                    globalconferenceId = value.conferenceId
                    conference = value
                    startAudioTalkingMonitor()
                    publishSelfStream()
                }

                override fun onError(error: Int, errorMsg: String?) {
                    Logger.e(TAG, "加入会议失败 error:" + error + " errorMsg:" + errorMsg)
                    ToastUtils.show("对方已挂断")
                    finish()
                }
            })
    }

    /**
     * Publishes with normalParam, which the answer flow sets before initConference runs.
     */
    private fun publishSelfStream() {
        if (isExitConference) {
            return
        }
        EMClient.getInstance().conferenceManager().publish(normalParam, object : EMValueCallBack<String> {
            override fun onSuccess(value: String) {
                conference!!.setPubStreamId(value, EMConferenceStream.StreamType.NORMAL)
                Logger.e(TAG, "推流成功")
                // Phone-call pausing is wired up only once a stream exists that can be paused.
                PhoneStateManager.get(this@ExpertVoiceChatWaitActivity).addStateCallback(phoneStateCallback)
            }

            override fun onError(error: Int, errorMsg: String?) {
                Logger.e(TAG, "推流失败 error:" + error + " errorMsg:" + errorMsg)
            }
        })
    }

    private fun startAudioTalkingMonitor() {
        EMClient.getInstance().conferenceManager().startMonitorSpeaker(300)
    }

    private fun stopAudioTalkingMonitor() {
        EMClient.getInstance().conferenceManager().stopMonitorSpeaker()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, so ticks and
     * view updates run there.
     */
    internal inner class TimeHandler : Handler() {
        private val MSG_TIMER = 0
        /**
         * Formatting in UTC keeps elapsed milliseconds from being shifted by the local offset. For
         * example, 75 seconds is 75000 ms, which prints "01:15".
         */
        private var dateFormat: SimpleDateFormat? = SimpleDateFormat("mm:ss")

        init {
            dateFormat!!.timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * Records the start time, and the first tick fires one second later.
         */
        fun startTime() {
            startTime = DateUtils.getCurTimeString()
            sendEmptyMessageDelayed(MSG_TIMER, (1 * 1000).toLong())
        }

        /**
         * Removing the pending message breaks the self-rescheduling chain in handleMessage.
         */
        fun stopTime() {
            removeMessages(MSG_TIMER)
        }

        /**
         * Each tick adds one second, shows the clock row and re-posts itself, so the count
         * continues until stopTime runs.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TIMER) {
                timePassed++
                val time: String = dateFormat!!.format(timePassed * 1000)
                findViewById<LinearLayout>(R.id.ll_record_time).visibility = View.VISIBLE
                updateConferenceTime(time)
                sendEmptyMessageDelayed(MSG_TIMER, (1 * 1000).toLong())
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Both speaker methods set MODE_IN_COMMUNICATION. They differ only in the speakerphone flag
     * and the label.
     */
    private fun openSpeaker() {
        isHandOver = true
        findViewById<ImageView>(R.id.iv_handsfree).setImageResource(R.mipmap.ic_voice_light)
        findViewById<TextView>(R.id.tv_hand_over).text = "取消免提"
        if (!audioManager!!.isSpeakerphoneOn) {
            audioManager!!.isSpeakerphoneOn = true
        }
        audioManager!!.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Also used on answer so the call starts on the earpiece, with the label reset to "免提".
     */
    internal fun closeSpeaker() {
        isHandOver = false
        findViewById<ImageView>(R.id.iv_handsfree).setImageResource(R.mipmap.ic_voice_handover)
        findViewById<TextView>(R.id.tv_hand_over).text = "免提"
        if (audioManager!!.isSpeakerphoneOn) {
            audioManager!!.isSpeakerphoneOn = false
        }
        audioManager!!.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Restarts the ring tone only while still ringing, and never for a float-window reopen.
     */
    override fun onResume() {
        super.onResume()
        if(!intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW, false) && CallHelper.receiveCallingId != null){
            VoicePlayer.getInstance().modeIndicater(this, "ring_tone.mp3", true, false, false)
        }
    }

    /**
     * Back is consumed, so the call screen can only be left through hang-up or the call ending.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
