/*
 * Runs one queued consultation call screen. On create it picks a call implementation from the
 * "type" extra, connects its socket, subscribes to EventBus and registers a receiver for headset,
 * SCO and Bluetooth changes. Presenter callbacks drive the queue: onConnectSuccess starts the
 * line, and updataLineUp forwards each queue update until data.line turns true, then stores it and
 * connects. Conference and call events then invite the remote user, report the queue slot with
 * status 1 or 2, start or end the call, and close the screen. The flags isExit, isStartCall and
 * needCancelConfirm are read and written inside synchronized(this), and onDestroy releases
 * everything the create path set up.
 */
package com.renbevan.tcjk.ui.call.activity

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.WindowManager
import com.hyphenate.EMConferenceListener
import com.hyphenate.chat.EMConference
import com.renbevan.easemob.event.EventConf
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.StartLoginEvent
import com.renbevan.tcjk.eventbus.UpdataFamilyEvent
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.receiver.HeadsetReceiver
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.call.event.EventCustom
import com.renbevan.tcjk.ui.call.event.EventRemoval
import com.renbevan.tcjk.ui.call.impl.CallFactory
import com.renbevan.tcjk.ui.call.impl.CallImpl
import com.renbevan.tcjk.ui.call.presenter.CallPresenter
import com.renbevan.tcjk.ui.call.presenter.ICallView
import com.renbevan.tcjk.util.MyAudioManager
import com.renbevan.tcjk.util.VoicePlayer
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CallActivity : BaseMvpActivity<CallPresenter>(), ICallView {
    /**
     * Reassigned by onTransfer, so later handlers always act on whichever implementation the last
     * transfer selected.
     */
    lateinit var callApi: CallImpl
    /**
     * Set only in updataLineUp once data.line is true; the "progress" and "end" events, the
     * conference events and onDestroy read it, so an event arriving before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callLineUpOverRes: CallLineUpOverRes
    /**
     * Empty until conference_create stores the conference id; startCall and endCall receive
     * whatever value it holds at that moment.
     */
    var confId = ""
    /**
     * True from the moment the queue reaches the line until the conference starts or fails; if
     * still true in onDestroy, the slot is reported with status 2.
     */
    private var needCancelConfirm: Boolean = false
    var isTransfer = false
    /**
     * Lets conference_start call startCall only once; onTransfer resets it so the conference after
     * a transfer can start again.
     */
    var isStartCall = false
    /**
     * The 15-second busy timer that conference_create schedules; closeBusyNotice disposes it.
     */
    var busyNotice: Disposable? = null
    private var department: Department? = null

    override fun keepStatusBarHeight(): Boolean = false

    /**
     * Empty on purpose so the back key does nothing; the screen closes only through the finish()
     * calls in the event handlers.
     */
    override fun onBackPressed() {
    }

    override fun onRefuse(imUserId: String) {
        callApi.refuse(imUserId)
    }

    override fun onTransfer(
        type: Int,
        number: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?
    ) {
        isTransfer = true
        isStartCall = false
        // Only the name and id are known here; this department also becomes the one that
        // onConnectSuccess and conference_create pass on.
        department = Department(departmentName, null, departId, null)
        // Request type 1 needs an implementation whose getType() is 0, and any other type needs a
        // non-zero one. Example: type 1 while getType() is 2 creates implementation 0, while type
        // 3 while getType() is 2 keeps the current one.
        var typeTemp = callApi.getType()
        if (type == 1) {
            if (typeTemp == 0) {
                callApi.transfer(type, number, doctorTableId, departId, departmentName)
            } else {
                // Switch to a call implementation of type 0 before transferring
                callApi = CallFactory.createCall(0)
                // The replacement gets an empty chatId, so it must be initialised before transfer
                // is called on it.
                callApi.init(this, mPresenter, supportFragmentManager, "", department)
                callApi.transfer(type, number, doctorTableId, departId, departmentName)
            }
        } else {
            if (typeTemp == 0) {
                // Switch to a call implementation of type 1 before transferring
                callApi = CallFactory.createCall(1)
                callApi.init(this, mPresenter, supportFragmentManager, "", department)
                callApi.transfer(type, number, doctorTableId, departId, departmentName)
            } else {
                callApi.transfer(type, number, doctorTableId, departId, departmentName)
            }
        }
    }

    override fun onConnectSuccess() {
        callApi.startLine(department, null)
    }

    override fun updataLineUp(data: CallLineUpOverRes) {
        // Locks on the activity like the EventBus handlers, so a cancel cannot interleave with a
        // queue update; after "cancle" sets isExit, updates are dropped.
        synchronized(this) {
            if (!isExit) {
                //排队变化，需要更改排队数
                callApi.number = data.doctorSeatNum
                callApi.doctorTableId = data.doctorTableId
                // Every update is posted so listeners see the queue count change; only one with
                // line == true also keeps the data, marks a confirmation as pending and connects.
                if (!data.line) {
                    EventBus.getDefault().post(data)
                } else {
                    EventBus.getDefault().post(data)
                    callLineUpOverRes = data
                    needCancelConfirm = true
                    callApi.connect()
                }
            }
        }
    }


    /**
     * Set only by the "cancle" event; once true, queue updates are ignored and conference_create
     * reports status 2 and exits instead of inviting.
     */
    var isExit = false

    fun initPresenter() {
        // Must run before init, which hands mPresenter to the call implementation.
        mPresenter = CallPresenter()
        mPresenter.setMRootView(this)
        mPresenter.setLifecycleProvider(this)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_call
    }

    fun initView(content: String, durationType: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and cleared at the end of onDestroy.
        CallHelper.isCalling = true
        super.onCreate(savedInstanceState)
        // Paired with abandonAudioFocus in onDestroy.
        MyAudioManager.requestAudioFocus()

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        initPresenter()
        EventBus.getDefault().register(this)
        // The extra keys match those written by the companion startCall; missing ints default to
        // 0.
        var type = intent.getIntExtra("type", 0)
        var chatId = intent.getStringExtra("chatId")
        var content = intent.getStringExtra("content")
        var durationType = intent.getIntExtra("durationType", 0)
        intent.getIntExtra("backType", 0)
        department = intent.getParcelableExtra("department")
        initView(content, durationType)
        // Called after initPresenter and after department is read, since both are passed into the
        // implementation.
        init(type, chatId)
        mPresenter.addMessageListener()
        headsetReceiver = HeadsetReceiver()
        var intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Unregistered as the last step of onDestroy.
        registerReceiver(headsetReceiver, intentFilter)

        // Baseline for the wait time reported when the conference is created.
        startTime = System.currentTimeMillis()
    }

    private fun init(type: Int, chatId: String) {
        // The implementation chosen by the launch type; onTransfer may replace it later.
        callApi = CallFactory.createCall(type)
        callApi.init(this, mPresenter, supportFragmentManager, chatId, department)
        callApi.connectSocket()
    }

    private lateinit var headsetReceiver: HeadsetReceiver

    /**
     * Runs on the main thread; each branch forwards the UI action to the current call
     * implementation under the same lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: EventCall) {
        when (event.event) {
            "cancle" -> {
                ZGEvent.track(this, ZGEvent.department_cancel_click_event)
                synchronized(this) {
                    closeBusyNotice()
                    isExit = true
                    // Disposes the busy timer before marking exit so no busy sound starts after
                    // cancelling.
                    callApi.cancleCall()
                }
            }
            "hungup" -> {
                ZGEvent.track(this, ZGEvent.department_close_click_event)
                synchronized(this) {
                    mPresenter.removeMessageListener()
                    callApi.hungUp()
                }
            }
            "progress" -> {
                synchronized(this) {
                    callApi.startCall(callLineUpOverRes, confId)
                }
            }
            "end" -> {
                synchronized(this) {
                    mPresenter.removeMessageListener()
                    callApi.endCall(callLineUpOverRes, confId, event.time)
                    // Besides ending the call, stops the presenter's queue-result polling.
                    getMPresenter().stopGetQueueResult()
                }
            }
            "close" -> {
                synchronized(this) {
                    finish()
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onVideoEvent(event: EventConf) {
        when (event.event) {
            "conference_fail" -> {
                // Reports the slot with status 2 and clears needCancelConfirm so onDestroy does
                // not report it a second time.
                synchronized(this) {
                    ToastUtils.show(getString(R.string.consult_fail))
                    getMPresenter().confirmQueueSuccessful(
                        callLineUpOverRes.doctorTableId,
                        2
                    )
                    needCancelConfirm = false
                    callApi.createConfFail(callLineUpOverRes)
                    finish()
                }
            }
            "conference_start" -> {
                synchronized(this) {
                    needCancelConfirm = false
                    closeBusyNotice()
                    // Ignored after a cancel; isStartCall keeps a repeated start event from
                    // calling startCall twice.
                    if (!isExit) {
                        if (!isStartCall) {
                            isStartCall = true
                            callApi.startCall(callLineUpOverRes, confId)
                            VoicePlayer.getInstance().stop()
                        }
                    }
                }
            }
            "conference_state" -> {
                var state = event.obj as EMConferenceListener.ConferenceState
                // Only poor quality triggers a toast; other states are ignored.
                when (state) {
                    EMConferenceListener.ConferenceState.STATE_POOR_QUALITY -> {
                        ToastUtils.show("网络不稳定，请保持网络通畅")
                    }

                }
            }
            "conference_create" -> {

                // Elapsed milliseconds plus one second, minus the zone's raw offset, so that
                // formatting in the default zone cancels the offset when no daylight saving
                // applies. Example: 65000 ms waited gives 66000, shown as "00:01:06".
                var wasteTime = System.currentTimeMillis() - startTime + 1000 - TimeZone.getDefault().rawOffset
                ZGEvent.track(this, ZGEvent.department_wait_event, JSONObject().put(ZGEvent.department_wait_time, SimpleDateFormat("HH:mm:ss").format(wasteTime)))
                synchronized(this) {
                    if (!isExit) {
                        var conf = event.obj as EMConference
                        confId = conf.conferenceId

                        // Falls back to "" when the queue result has no IM user id.
                        var chatId = callLineUpOverRes.imUserId ?: ""
                        callApi.inviteJoin(chatId, confId, callLineUpOverRes.doctorTableId, department)
                        getMPresenter().confirmQueueSuccessful(
                            callLineUpOverRes.doctorTableId,
                            1
                        )

                        // Disposes any earlier timer first so only one busy notice is ever
                        // pending.
                        closeBusyNotice()
                        // If conference_start has not disposed it within 15 seconds, plays the
                        // busy clip once, then the completion listener clears itself and loops the
                        // ring tone.
                        busyNotice = Observable.timer(15, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                VoicePlayer.getInstance().play("consult_busy.mp3", false)
                                VoicePlayer.getInstance().setListener(MediaPlayer.OnCompletionListener {
                                    VoicePlayer.getInstance().setListener(null)
                                    VoicePlayer.getInstance().play("ring_tone.mp3", true)
                                })
                            }
                    } else {
                        // A conference created after cancelling is reported with status 2 and
                        // left.
                        getMPresenter().confirmQueueSuccessful(
                            callLineUpOverRes.doctorTableId,
                            2
                        )
                        callApi.exitConf()

                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomEvent(event: EventCustom) {
        when (event.event) {
            "start_use" -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartLoginEvent(startLoginEvent: StartLoginEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemovalEvent(event: EventRemoval) {
        // Posts a family update so other screens refresh, then closes this one.
        ToastUtils.show("您已被移除当前家庭，请切换家庭后再咨询")
        EventBus.getDefault().post(UpdataFamilyEvent())
        finish()
    }

    /**
     * Safe to call repeatedly; the field is always null afterwards.
     */
    fun closeBusyNotice() {
        if (busyNotice != null) {
            if (!busyNotice!!.isDisposed) {
                busyNotice!!.dispose()
            }
            busyNotice = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the completion listener so the ring tone does not restart after the screen is
        // gone.
        VoicePlayer.getInstance().setListener(null)
        MyAudioManager.abandonAudioFocus()
        closeBusyNotice()
        EventBus.getDefault().unregister(this)
        mPresenter.removeMessageListener()
        mPresenter.stopGetQueueResult()
        // A slot that reached the line but never started or failed is reported with status 2.
        if (needCancelConfirm) {
            if (callLineUpOverRes != null) {
                getMPresenter().confirmQueueSuccessful(
                    callLineUpOverRes.doctorTableId,
                    2
                )
            }
        }
        CallHelper.isCalling = false
        unregisterReceiver(headsetReceiver)
    }


    companion object {
        /**
         * Writes the extras that onCreate reads back; the department may be null, and backType is
         * written but not used by the screen.
         */
        fun startCall(
            context: Context,
            type: Int,
            chatId: String,
            department: Department?,
            durationType: Int? = 0,
            content: String? = "",
            backType: Int = 0
        ) {
            var intent = Intent(context, CallActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("chatId", chatId)
            intent.putExtra("durationType", durationType)
            intent.putExtra("content", content)
            intent.putExtra("backType", backType)
            intent.putExtra("department", department)
            context.startActivity(intent)
        }
    }
}
