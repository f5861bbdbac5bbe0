/*
 * Runs a consultation audio call from queue to hang-up. init shows the waiting screen at once.
 * startLine joins the consult queue, and connectSocket asks the presenter to start lining up.
 * connect registers the listener and then creates and joins a conference. An invited doctor's id
 * is kept so that timeout and cancleCall can send that user a cancel tagged with the caller's
 * userId plus "ca". timeout also requeues and leaves the conference, startCall shows the audio
 * call screen, endCall finishes the activity, and transfer leaves the conference before rejoining
 * through the transfer queue.
 */
package com.renbevan.tcjk.ui.call.impl

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.hyphenate.EMValueCallBack
import com.necer.R
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.connect.request.CallTransferReq
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.tcjk.ui.call.event.EventRefuse
import com.renbevan.tcjk.ui.call.fragment.CallWaitFragment
import com.renbevan.tcjk.ui.call.fragment.consult.ConsultAudioCallFragment
import com.renbevan.tcjk.ui.call.presenter.CallPresenter
import org.greenrobot.eventbus.EventBus

class ConsultAudioCall(type: Int) : CallImpl(type) {

    override fun init(
        a: Activity,
        p: CallPresenter,
        f: FragmentManager,
        chatId: String,
        department: Department?
    ) {
        super.init(a, p, f, chatId, department)
        // fragmentManager is assigned only by super.init, so the waiting screen can be shown only
        // after that call.
        val fragment = fragmentManager.beginTransaction()
            .replace(
                R.id.root,
                CallWaitFragment.newInstance(
                    getType(),
                    department
                )
            )
        fragment.commitAllowingStateLoss()
    }


    override fun startLine(department: Department?, doctorTableId: String?) {
        mPresenter.joinConsultQueue(activity, department, doctorTableId)
    }

    override fun connect() {
        super.connect()
        // super.connect has already registered the listener by the time the conference is created.
        EaseConferenceClient.createAndJoinConference(true)
    }

    override fun success() {

    }

    override fun connectSocket() {
        mPresenter.startLineUp()
    }

    override fun timeout() {
        // Stops fetching queue results before requeueing for the same department, passing an empty
        // doctorTableId instead of the stored one.
        mPresenter.stopGetQueueResult()
        mPresenter.joinConsultQueue(activity, department, "")
        // If an invitation is outstanding, it is cancelled and cleared so that cancleCall will not
        // cancel it again.
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            inviteUserId = null
        }
        exitConf()
    }

    override fun createConfFail(callLineUpOverRes: CallLineUpOverRes) {
    }

    override fun startCall(callLineUpOverRes: CallLineUpOverRes, confId: String) {
        super.startCall(callLineUpOverRes, confId)
        val fragment = fragmentManager.beginTransaction()
            .replace(
                R.id.root,
                ConsultAudioCallFragment.newInstance(
                    callLineUpOverRes,
                    confId
                )
            )
        fragment.commitAllowingStateLoss()
    }

    override fun endCall(callLineUpOverRes: CallLineUpOverRes, confId: String, time: Int) {
        super.endCall(callLineUpOverRes, confId, time)
        // Ending the call closes the whole activity.
        activity.finish()
    }

    override fun transfer(
        type: Int,
        doctorId: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?
    ) {
        super.transfer(type, doctorId, doctorTableId, departId, departmentName)
        // Leaves the current conference first, and both outcomes then show the waiting screen and
        // join the transfer queue, so a failed exit still continues the transfer.
        exitConf(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                gotoWait()
                // toLongOrNull turns a null or non-numeric id such as "12a" into null instead of
                // throwing.
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(
                        doctorId?.toLongOrNull(),
                        doctorTableId,
                        departId,
                        departmentName
                    )
                )
            }

            override fun onError(error: Int, errorMsg: String?) {
                gotoWait()
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(
                        number?.toLongOrNull(),
                        doctorTableId,
                        departId,
                        departmentName
                    )
                )
            }

        })
    }

    /**
     * 邀请医生
     */
    override fun inviteJoin(
        userId: String,
        confId: String,
        doctorTableId: String?,
        department: Department?
    ) {
        // Remembered so that timeout or cancleCall can cancel this invitation.
        inviteUserId = userId
        // The caller is identified as the user's userId with "ca" appended, the same id used when
        // the cancel is sent.
        EaseConferenceClient.invitationJoin(
            userId,
            confId,
            true,
            mUserInfoRes.id,
            mUserInfoRes.userId + "ca",
            false,
            mUserInfoRes.nickName,
            mUserInfoRes.headImgUrl,
            doctorTableId
        )
    }

    /**
     * 医生拒绝会话
     */
    override fun refuse(imUserId: String) {
        // Forwards the refusing user's IM id to EventBus subscribers, and no call state changes
        // here.
        EventBus.getDefault().post(EventRefuse(imUserId))
    }

    override fun cancleCall() {
        // Leaves the queue for the stored doctorTableId and cancels any outstanding invitation,
        // then the base teardown posts the close event and exits the conference.
        mPresenter.cancleQueue(doctorTableId)
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            inviteUserId = null
        }
        super.cancleCall()
    }
}
