/*
 * Shows an incoming voice or video call screen for a request passed in the intent, and rings until
 * the user answers or refuses. The presenter's push listeners report when the caller cancels or
 * when another device handles the call. Either report closes the screen, but only when its user
 * ids match the stored request. Hanging up tells the caller through a command message and through
 * CallHelper, while answering asks for permissions and then hands the call to ConferenceActivity.
 * CallHelper.isCalling and CallHelper.receiveCallingId are shared flags that this screen sets on
 * creation and clears on its exit paths.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.medicine.presenter.IInviteVoiceConnectionView
import com.renbevan.tcjk.ui.medicine.presenter.InviteVoiceConnectionPresenter
import com.renbevan.tcjk.util.VoicePlayer
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_expert_chat_wait.*
import org.greenrobot.eventbus.EventBus

class DoctorInviteVoiceActivity : BaseMvpActivity<InviteVoiceConnectionPresenter>(), IInviteVoiceConnectionView {

    companion object {
        const val KEY_CONFERENCE_OBJ = "key_conference"
        const val KEY_IS_FROM_FLOAT_WINDOW = "KEY_IS_FROM_FLOAT_WINDOW"

        /**
         * Puts the call request and the float-window flag into the intent as extras.
         * FLAG_ACTIVITY_NEW_TASK is what lets the screen start from a context that is not an
         * Activity.
         */
        fun show(context: Context, req: JPushCallReq, isFromFloatWindow: Boolean? = false) {
            val intent = Intent(context, DoctorInviteVoiceActivity::class.java)
            intent.putExtra(KEY_CONFERENCE_OBJ,req)
            intent.putExtra(KEY_IS_FROM_FLOAT_WINDOW,isFromFloatWindow)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_chat_wait
    }

    /**
     * Must run before addJPushMessageListener in onCreate, because the listener belongs to the
     * presenter created here.
     */
    fun initPresenter() {
        mPresenter = InviteVoiceConnectionPresenter(this)
        mPresenter.mRootView = this
    }

    /**
     * Set only from the intent extra. If the extra is missing it stays null, and then neither
     * button handler is set up.
     */
    private var jpushCallReq:JPushCallReq? = null

    private var imUserId: String = ""

    /**
     * Closes only for a cancel of this exact call: the callback's from and to ids must both equal
     * the stored request's ids, in the same direction.
     */
    override fun onCancleByCaller(req: JPushCallbackReq) {
        if (req.fromImUserId == jpushCallReq?.fromImUserId && req.toImUserId == jpushCallReq?.toImUserId) {
            CallHelper.isCalling = false
            finish()
        }
    }

    /**
     * The ids are matched crosswise here, because this callback runs from the request's receiver
     * back to its caller.
     */
    override fun onOtherDeviceHandle(req: JPushCallbackReq) {
        if (req.fromImUserId == jpushCallReq?.toImUserId && req.toImUserId == jpushCallReq?.fromImUserId) {
            CallHelper.isCalling = false
            ToastUtils.show("已在其他设备处理")
            finish()
        }
    }

    /**
     * Runs on every exit path, so the ring stops and the listeners are removed even when the
     * screen is closed by back or by the system.
     */
    override fun onDestroy() {
        super.onDestroy()
        VoicePlayer.getInstance().stop()
        CallHelper.receiveCallingId = null
        mPresenter.removeJPushMessageListener()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already up while the base class builds the
        // screen. Hang-up, back and both push callbacks set it back to false.
        CallHelper.isCalling = true
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter.addJPushMessageListener()
        // A float-window call is answered automatically further down, so the ll_hand_on view is
        // hidden.
        if(intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW,false)){
            ll_hand_on.visibility = View.GONE
        }
        // Everything in this block, including both button handlers, is set up only when the
        // request extra is present.
        intent?.extras?.getParcelable<JPushCallReq>(KEY_CONFERENCE_OBJ)?.let {
            jpushCallReq = it
            // Mirrored into the shared CallHelper.receiveCallingId, which the answer path and
            // onDestroy reset to null.
            CallHelper.receiveCallingId = it.fromImUserId
            imUserId = it.fromImUserId
            Glide.with(this).load(it.fromHeadPortrait).into(voice_frist_people_portrait)
            ImUserInfoDaoHelper.fetchUserInfoFromDao(this, it.fromImUserId, "")
            voice_frist_people_name.text = it.fromName
            tv_keShi.text = it.doctorDepartment

            iv_hang_up.singleClick {
                mPresenter.removeJPushMessageListener()
                VoicePlayer.getInstance().stop()
                CallHelper.isCalling = false
                MobclickAgent.onEvent(this, UmengEvent.audioCalling_hangUpClick)
                // The hang-up event is posted only when isCustomer is not "0".
                if (it.isCustomer != "0") {
                    EventBus.getDefault().post(EventCall("hungup", 0))
                }
                // Besides CallHelper.sendRefuse, a Hyphenate CMD message with action conference
                // and msgType refuse goes straight to the caller's IM id.
                val msg = EMMessage.createSendMessage(EMMessage.Type.CMD)
                msg.chatType = EMMessage.ChatType.Chat
                val cmdBody = EMCmdMessageBody("conference")
                msg.to = jpushCallReq?.fromImUserId
                msg.addBody(cmdBody)
                msg.setAttribute("msgType", "refuse")
                EMClient.getInstance().chatManager().sendMessage(msg)
                CallHelper.sendRefuse(this, it)
                finish()
            }

            iv_hang_on.singleClick {
                VoicePlayer.getInstance().stop()
                MobclickAgent.onEvent(this, UmengEvent.audioCalling_pickUpClick)
                requestPermission(
                    permissions = arrayOf(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // The listeners stay until the call is taken, so a caller who cancels after a
                    // denied permission still closes the screen.
                    mPresenter.removeJPushMessageListener()
                    CallHelper.receiveCallingId = null
                    ConferenceActivity.receiveConferenceCall(
                        ctx = this,
                        conferenceId = it.conferenceId ?: "",
                        callId = "",
                        imUserId = it.fromImUserId ?: "",
                        isVideoCall = it.isVideo == "1",
                        isCustomer = it.isCustomer.run {
                            // A null or empty value gives 0; otherwise the string is parsed as a
                            // number, so "1" gives 1.
                            if (this.isNullOrEmpty()) 0
                            else this?.toInt() ?: 0
                        },
                        departmentName = it.doctorDepartment,
                        departmentId = it.departmentId?.toLong() ?: 0L,
                        doctorTableId = it.doctorTableId
                    )
                    // The answer is reported only for a call opened normally; a call opened from
                    // the float window skips it.
                    if(!intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW,false)){
                        CallHelper.sendAnswer(this, it)
                    }
                    this.finish()
                }
            }
        }
       // Fires the answer handler set above, which requests the permissions and then joins the
       // conference. If no request extra was read, no handler is attached and the click does
       // nothing.
       if(intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW,false)){
           iv_hang_on.performClick()
       }
        ZGEvent.track(this, ZGEvent.department_recall_event)
    }

    override fun onResume() {
        super.onResume()
        // The ringtone starts again on every resume, not only the first one, and float-window
        // calls skip it. It stops on hang-up, on answer and in onDestroy.
        if (!intent.getBooleanExtra(KEY_IS_FROM_FLOAT_WINDOW, false)) VoicePlayer.getInstance().modeIndicater(
            this,
            "ring_tone.mp3",
            true,
            false,
            false
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back counts as a refusal: the refuse is sent and the flag is cleared before the key is
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jpushCallReq?.let { CallHelper.sendRefuse(this, it) }
            CallHelper.isCalling = false
        }
        return super.onKeyDown(keyCode, event)
    }
}
