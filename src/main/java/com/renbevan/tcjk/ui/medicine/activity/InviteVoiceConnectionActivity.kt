/*
 * Shows an incoming voice or video call screen for a JPushCallReq passed in the intent, plays a
 * ring tone while it is visible, and lets the user refuse or accept the call. onCreate marks
 * CallHelper as calling, creates the presenter, registers its push listeners, then fills in the
 * caller's avatar, name and call type. The presenter's push callbacks update the hint text, or
 * close the page when their user ids match the stored request. Back, hang-up and accept each send
 * a reply through CallHelper, and onDestroy stops the tone and clears the receiving id and
 * listener.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.medicine.presenter.IInviteVoiceConnectionView
import com.renbevan.tcjk.ui.medicine.presenter.InviteVoiceConnectionPresenter
import com.renbevan.tcjk.util.VoicePlayer
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

/**
 * 语音邀人页面
 */
class InviteVoiceConnectionActivity : BaseMvpActivity<InviteVoiceConnectionPresenter>(),
    IInviteVoiceConnectionView {

    companion object {
        /**
         * Passes the call request as a parcelable extra; NEW_TASK lets the page be started from a
         * context that is not an activity.
         */
        fun show(context: Context,req: JPushCallReq){
            val intent = Intent(context, InviteVoiceConnectionActivity::class.java)
            intent.putExtra(KEY_CONFERENCE_OBJ, req)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        const val KEY_CONFERENCE_OBJ = "key_conference"

    }
    override fun keepStatusBarHeight(): Boolean = false
    /**
     * Read from the intent in onCreate; when the extra is missing it stays null, and no views are
     * filled and no buttons are wired.
     */
    private  var jPushCallReq: JPushCallReq? =null

    /**
     * Back sends a refusal before the default handling closes the page, but only if a request was
     * received; isCalling is cleared in either case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {

                jPushCallReq?.let {
                    CallHelper.sendRefuse(this,it)
                }
                CallHelper.isCalling = false
                return super.onKeyDown(keyCode, event)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCallChange(req: JPushCallReq) {
        // Only a push from the same caller as the shown request changes the hint, so pushes about
        // other callers are ignored.
        if(req.fromImUserId == jPushCallReq?.fromImUserId){
            if(req.isVideo == "1"){
                findViewById<TextView>(R.id.voice_hint).text = "向您发起了视频通话"
            } else {
                findViewById<TextView>(R.id.voice_hint).text = "向您发起了语音通话"
            }
        }
    }

    override fun onCancleByCaller(req: JPushCallbackReq) {
        // Both ids must match in the same direction, meaning the caller cancelled this very call
        // to us.
        if(req.fromImUserId == jPushCallReq?.fromImUserId && req.toImUserId == jPushCallReq?.toImUserId){
            CallHelper.isCalling = false
            finish()
        }
    }

    override fun onOtherDeviceHandle(req: JPushCallbackReq) {
        // The ids are compared swapped: a reply from our own user (from equals our toImUserId) to
        // the caller means another of our devices already answered or refused.
        if(req.fromImUserId == jPushCallReq?.toImUserId && req.toImUserId == jPushCallReq?.fromImUserId){
            CallHelper.isCalling = false
            ToastUtils.show("已在其他设备处理")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The tone is started in onResume, so it plays again each time the page returns to the
        // foreground.
        VoicePlayer.getInstance().modeIndicater(
            this,
            "ring_tone.mp3",
            true,
            false,
            false
        ) //播放
    }

    fun initPresenter(){
        // mPresenter has to be set here before addJPushMessageListener is called in onCreate.
        mPresenter = InviteVoiceConnectionPresenter(this)
        mPresenter.mRootView = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy stops the tone and removes the listener on every exit, including the finish
        // calls made from push callbacks.
        VoicePlayer.getInstance().stop()
        CallHelper.receiveCallingId = null
        mPresenter.removeJPushMessageListener()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_invite_voice

    override fun onCreate(savedInstanceState: Bundle?) {
        // isCalling is set before super.onCreate, so it is already true while the page is being
        // built.
        CallHelper.isCalling = true
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter.addJPushMessageListener()

        jPushCallReq = intent?.extras?.getParcelable<JPushCallReq>(KEY_CONFERENCE_OBJ)
        jPushCallReq?.let {
            // receiveCallingId holds the caller's id while the phone rings; accepting and
            // onDestroy both reset it to null.
            CallHelper.receiveCallingId = it.fromImUserId
            ImUserInfoDaoHelper.fetchUserInfoFromDao(this!!,it.fromImUserId?:"",(application as HealthApplication).mUserInfoRes.medicineBoxId)
            if(it.isVideo == "1"){
                findViewById<TextView>(R.id.voice_hint).text = "向您发起了视频通话"
            } else {
                findViewById<TextView>(R.id.voice_hint).text = "向您发起了语音通话"
            }
            Glide.with(this).load(it?.fromHeadPortrait).into(findViewById<CircleImageView>(R.id.user_portrait))
            ImUserInfoDaoHelper.fetchUserInfoFromDao(this!!,it?.fromImUserId?:"","")
            findViewById<AppCompatTextView>(R.id.nickname).text = it?.fromName

            val iv_hang_up =  findViewById<AppCompatImageView>(R.id.iv_hang_up)
            iv_hang_up?.singleClick {
                mPresenter.removeJPushMessageListener()
                VoicePlayer.getInstance().stop()
                CallHelper.isCalling = false
                MobclickAgent.onEvent(this, UmengEvent.audioCalling_hangUpClick)
                // The hang-up event is posted unless isCustomer is exactly "0", so a null
                // isCustomer also posts it.
                if(it.isCustomer != "0"){
                    EventBus.getDefault().post(EventCall("hungup", 0))
                }
                CallHelper.sendRefuse(this,it)
                finish()
            }

            val iv_hang_on =  findViewById<AppCompatImageView>(R.id.iv_hang_on)
            iv_hang_on.singleClick {
                // The ring tone is stopped first so it does not play behind the permission
                // requests. The listeners stay until the call is taken, so a caller who cancels
                // meanwhile, or after a denial, still closes the page.
                VoicePlayer.getInstance().stop()
                MobclickAgent.onEvent(this, UmengEvent.audioCalling_pickUpClick)
                // Each permission request runs inside the callback of the one before it, so the
                // call is answered only after all three callbacks have run.
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                        requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mPresenter.removeJPushMessageListener()
                            CallHelper.receiveCallingId = null
                            // isCustomer becomes the int passed on: null or empty gives 0, and "1"
                            // gives 1. isVideo equal to "1" selects video.
                            ConferenceActivity.receiveConferenceCall(this, it.conferenceId ?: "", "", it?.fromImUserId
                            ?: "",it.isVideo == "1",if (it.isCustomer.isNullOrEmpty()) 0 else it.isCustomer?.toInt() ?: 0,callType = it.callType
                            )
                            // The answer reply is sent after the conference screen has been
                            // started, and before this page finishes.
                            CallHelper.sendAnswer(this,it)
                            finish()
                        }
                    }
                }
            }
        }
    }

}
