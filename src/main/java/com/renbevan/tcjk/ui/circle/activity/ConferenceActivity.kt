/*
 * Drives a one-to-one voice or video call through EaseConferenceClient. The caller creates a
 * conference and sends an invitation when the create event arrives; the callee joins by the
 * conference id passed in. Progress comes back as EventBus events. isStarted separates "waiting"
 * from "in call", which decides whether hanging up also cancels the invitation. Hiding tv_hangup
 * marks that the conference was already exited, so onDestroy does not exit twice.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMConference
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.easemob.event.EventConf
import com.renbevan.easemob.event.EventStream
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ChatPersonInfo
import com.renbevan.provider.data.healthy.response.CustomerDoctorInfoRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.ConferencePresenter
import com.renbevan.tcjk.ui.circle.presenter.IConferenceView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_conference.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 好友/圈子音视频通话：发起方创建会议并向对方发出邀请，接听方加入对方的会议；
 * 一方挂断或离开即结束
 */
@InitPresenter(values = [ConferencePresenter::class])
class ConferenceActivity : BaseMvpActivity<ConferencePresenter>(), IConferenceView {

    /**
     * Intent keys. onCreate reads the IM id, the video flag, the creator flag, the conference id
     * and the customer flag.
     */
    companion object {
        private const val KEY_IM_USER_ID = "KEY_IM_USER_ID"
        private const val KEY_IS_VIDEO = "KEY_IS_VIDEO"
        private const val KEY_IS_CREATOR = "KEY_IS_CREATOR"
        private const val KEY_CONFERENCE_ID = "KEY_CONFERENCE_ID"
        private const val KEY_CALL_ID = "KEY_CALL_ID"
        private const val KEY_IS_CUSTOMER = "KEY_IS_CUSTOMER"
        private const val KEY_DEPARTMENT_NAME = "KEY_DEPARTMENT_NAME"
        private const val KEY_DEPARTMENT_ID = "KEY_DEPARTMENT_ID"
        private const val KEY_DOCTOR_TABLE_ID = "KEY_DOCTOR_TABLE_ID"
        private const val KEY_CALL_TYPE = "KEY_CALL_TYPE"

        /**
         * 发起通话
         */
        fun startConferenceCall(context: Context, imUserOrGroupId: String?, isVideo: Boolean) {
            val intent = Intent(context, ConferenceActivity::class.java)
            intent.putExtra(KEY_IM_USER_ID, imUserOrGroupId)
            intent.putExtra(KEY_IS_VIDEO, isVideo)
            intent.putExtra(KEY_IS_CREATOR, true)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 接听通话：加入对方已建好的会议
         */
        fun receiveConferenceCall(
            ctx: Context,
            conferenceId: String,
            callId: String,
            imUserId: String?,
            isVideoCall: Boolean,
            isCustomer: Int = 0,
            departmentName: String? = null,
            departmentId: Long = 0L,
            doctorTableId: String? = null,
            callType: String? = null
        ) {
            val intent = Intent(ctx, ConferenceActivity::class.java)
            intent.putExtra(KEY_IM_USER_ID, imUserId)
            intent.putExtra(KEY_IS_VIDEO, isVideoCall)
            intent.putExtra(KEY_IS_CREATOR, false)
            intent.putExtra(KEY_CONFERENCE_ID, conferenceId)
            intent.putExtra(KEY_CALL_ID, callId)
            intent.putExtra(KEY_IS_CUSTOMER, isCustomer)
            intent.putExtra(KEY_DEPARTMENT_NAME, departmentName)
            intent.putExtra(KEY_DEPARTMENT_ID, departmentId)
            intent.putExtra(KEY_DOCTOR_TABLE_ID, doctorTableId)
            intent.putExtra(KEY_CALL_TYPE, callType)
            if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    private var imUserId = ""
    private var isVideo = false
    private var isCreator = false
    private var conferenceId = ""
    /**
     * Set on the first conference_start and never cleared, so the stream is published only once
     * and hangUp knows the call was connected.
     */
    private var isStarted = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_conference
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imUserId = intent.getStringExtra(KEY_IM_USER_ID) ?: ""
        isVideo = intent.getBooleanExtra(KEY_IS_VIDEO, false)
        isCreator = intent.getBooleanExtra(KEY_IS_CREATOR, false)
        conferenceId = intent.getStringExtra(KEY_CONFERENCE_ID) ?: ""
        // Registers before the create or join call below, so the activity is already subscribed
        // when the resulting events are posted.
        EventBus.getDefault().register(this)
        EaseConferenceClient.registerListener()

        tv_state.text = getString(if (isCreator) R.string.call_wait_notice else R.string.wait_for_connect)
        if (intent.getIntExtra(KEY_IS_CUSTOMER, 0) == 1) {
            mPresenter.getCustomerDoctorInfo(imUserId)
        } else {
            mPresenter.getFriendInfo(0, imUserId)
        }
        tv_hangup.singleClick { hangUp() }

        if (isCreator) {
            EaseConferenceClient.createAndJoinConference(false)
        } else {
            EaseConferenceClient.joinConference(conferenceId)
        }
    }

    override fun updateFriendInfo(index: Int, imUserId: String, chatPersonInfo: ChatPersonInfo) {
        tv_name.text = chatPersonInfo.name
        Glide.with(this).load(chatPersonInfo.headPortrait).error(R.mipmap.ic_placeholder).into(iv_head)
    }

    override fun updateCustomerDoctorInfo(customerDoctorInfoRes: CustomerDoctorInfoRes) {
        tv_name.text = customerDoctorInfoRes.doctorName
        Glide.with(this).load(customerDoctorInfoRes.doctorHeadPortrait).error(R.mipmap.ic_placeholder).into(iv_head)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConferenceEvent(event: EventConf) {
        when (event.event) {
            "conference_create" -> {
                // Keeps the new id and invites the other side with the caller's own profile. The
                // same userId + "ca" value is later passed to sendCancle, so the two must stay in
                // step.
                val conference = event.obj as EMConference
                conferenceId = conference.conferenceId
                val userInfo = (application as HealthApplication).mUserInfoRes
                EaseConferenceClient.invitationJoin(
                    imUserId,
                    conferenceId,
                    isVideo,
                    userInfo.id,
                    userInfo.userId + "ca",
                    false,
                    userInfo.nickName,
                    userInfo.headImgUrl
                )
            }
            "conference_fail", "conference_timeout" -> {
                // finish() leaves tv_hangup visible, so onDestroy still exits the conference.
                ToastUtils.show(getString(R.string.consult_fail))
                finish()
            }
            "conference_start" -> {
                // Later start events are ignored once the call is running.
                if (!isStarted) {
                    isStarted = true
                    tv_state.text = if (isVideo) "视频通话中" else "语音通话中"
                    // The argument is the inverse of isVideo, so a voice call passes true.
                    EaseConferenceClient.pubLocalStream(!isVideo)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamEvent(event: EventStream) {
        when (event.event) {
            "stream_exit", "onPassiveLeave" -> {
                ToastUtils.show("通话已结束")
                hangUp()
            }
        }
    }

    /**
     * A caller hanging up before the other side joined also cancels the invitation.
     */
    private fun hangUp() {
        // An invitation is cancelled only by the caller, only before the call connected, and only
        // when the other side's id is known.
        if (isCreator && !isStarted && imUserId.isNotEmpty()) {
            EaseConferenceClient.sendCancle(imUserId, (application as HealthApplication).mUserInfoRes.userId + "ca")
        }
        EaseConferenceClient.exitConference()
        // Hiding the button tells onDestroy that the conference was already exited.
        tv_hangup.visibility = View.GONE
        finish()
    }

    override fun onDestroy() {
        // Exits only when hangUp did not run, for example after fail, timeout or a back press. The
        // EventBus and listener registrations from onCreate are undone here.
        if (tv_hangup.visibility != View.GONE) EaseConferenceClient.exitConference()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EaseConferenceClient.removeListener()
    }
}
