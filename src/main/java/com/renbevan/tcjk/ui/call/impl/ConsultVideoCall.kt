/*
 * Drives a consultation video call screen: it shows a waiting fragment, joins a consultation
 * queue, swaps in the in-call fragment once the queue yields a conference, and finishes the
 * activity when the call ends. A random session id made in init goes with every queue request: the
 * first join, the requeue on timeout, the transfer and the cancel. An invitation to another party
 * is remembered in inviteUserId, so timeout and cancleCall can withdraw it. init, connect,
 * startCall, endCall and transfer run the base class first and then add their own steps, while
 * cancleCall runs the base class last.
 */
package com.renbevan.tcjk.ui.call.impl

import android.app.Activity

import androidx.fragment.app.FragmentManager

import com.hyphenate.EMValueCallBack
import com.necer.R
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.connect.request.CallTransferReq
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.healthy.request.AddCallLogReq
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.ui.call.event.EventRefuse
import com.renbevan.tcjk.ui.call.fragment.CallWaitFragment
import com.renbevan.tcjk.ui.call.fragment.consult.ConsultCallFragment
import com.renbevan.tcjk.ui.call.presenter.CallPresenter

import java.util.UUID

import org.greenrobot.eventbus.EventBus

class ConsultVideoCall(type: Int) : CallImpl(type) {
    private var sessionId = "" // 随机字符串，用于关联转接与被转接人的接通

    override fun init(
        activity: Activity,
        presenter: CallPresenter,
        fragmentManager: FragmentManager,
        chatId: String,
        department: Department?,
    ) {
        super.init(activity, presenter, fragmentManager, chatId, department)
        fragmentManager.beginTransaction().apply {
            replace(R.id.root, CallWaitFragment.newInstance(getType(), department))
            // commitAllowingStateLoss does not throw if the activity's state is already saved, but
            // then the fragment swap can be lost when the activity is restored.
            commitAllowingStateLoss()
        }

        // A UUID string has 36 characters, so dropping its four hyphens leaves 32 hex characters.
        // Each call to init makes a new session id.
        sessionId = UUID.randomUUID().toString().replace("-", "")

        Logger.d("ConsultVideoCall", "sessionId=$sessionId")
    }

    override fun startLine(
        department: Department?,
        doctorTableId: String?,
    ) {
        mPresenter.joinConsultQueue(activity, department, doctorTableId, sessionId)
    }

    override fun connect() {
        super.connect()
        EaseConferenceClient.createAndJoinConference(true)
    }

    override fun connectSocket() {
        mPresenter.startLineUp()
    }

    override fun startCall(
        callLineUpOverRes: CallLineUpOverRes,
        confId: String,
    ) {
        super.startCall(callLineUpOverRes, confId)

        // A call log is added only for a transferred call where both the number and the doctor
        // table id are set; any other call skips straight to the fragment swap.
        if (isTransfer && number != null && doctorTableId != null) {
            mPresenter.addCallLog(activity, AddCallLogReq(doctorTableId!!, number!!))
        }

        fragmentManager.beginTransaction().apply {
            replace(
                R.id.root,
                ConsultCallFragment.newInstance(
                    callLineUpOverRes, department, confId
                )
            )
            commitAllowingStateLoss()
        }
    }

    override fun endCall(
        callLineUpOverRes: CallLineUpOverRes,
        confId: String,
        time: Int,
    ) {
        super.endCall(callLineUpOverRes, confId, time)
        // Closes the call screen once the base class has handled the end of the call.
        activity.finish()
    }

    override fun inviteJoin(
        userId: String,
        confId: String,
        doctorTableId: String?,
        department: Department?,
    ) {
        // Kept so that timeout and cancleCall know which invitee to send a cancellation to.
        inviteUserId = userId

        EaseConferenceClient.invitationJoin(
            userId,
            confId,
            true,
            mUserInfoRes.id,
            mUserInfoRes.userId + "ca",
            false,
            mUserInfoRes.nickName,
            mUserInfoRes.headImgUrl,
            doctorTableId = doctorTableId,
            null,
            null,
            null,
            departmentName = department?.department,
            departmentId = department?.departmentId.toString(),
            isToDoctor = true
        )
    }

    override fun timeout() {
        mPresenter.stopGetQueueResult()
        // Rejoins the consultation queue with the same session id, but with an empty doctor table
        // id in place of the one used before.
        mPresenter.joinConsultQueue(activity, department, "", sessionId)
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            // Cleared after sending, so a later timeout or cancel does not send a second
            // cancellation for the same invite.
            inviteUserId = null
        }
        exitConf()
    }

    override fun transfer(
        type: Int,
        doctorId: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?,
    ) {
        super.transfer(type, doctorId, doctorTableId, departId, departmentName)
        // The conference is destroyed first, and the transfer continues only from exitConf's
        // callback.
        EaseConferenceClient.destroyConference()
        // Both outcomes go to the waiting screen and join the transfer queue, so a failed exit
        // does not stop the transfer.
        exitConf(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                gotoWait()
                // toLongOrNull turns "1024" into 1024, and turns a null or non-numeric id into
                // null, which is passed on as it is.
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(
                        doctorId?.toLongOrNull(),
                        doctorTableId,
                        departId,
                        departmentName,
                        sessionId = sessionId
                    )
                )
            }

            override fun onError(error: Int, errorMsg: String?) {
                gotoWait()
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(number?.toLongOrNull(), doctorTableId, departId, departmentName, sessionId = sessionId)
                )
            }
        })
    }

    override fun cancleCall() {
        // Leaves the queue for this session first, then withdraws any open invite, and only then
        // lets the base class run its own cancel steps.
        mPresenter.cancleQueue(doctorTableId, sessionId)
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            inviteUserId = null
        }
        super.cancleCall()
    }

    override fun refuse(imUserId: String) {
        // Refusal is not handled here; it is posted as an event for whatever subscribes to
        // EventRefuse.
        EventBus.getDefault().post(EventRefuse(imUserId))
    }

    override fun createConfFail(callLineUpOverRes: CallLineUpOverRes) {

    }

    override fun success() {

    }
}
