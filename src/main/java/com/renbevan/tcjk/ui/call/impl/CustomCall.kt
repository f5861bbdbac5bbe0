/*
 * Runs a custom call screen with the same life cycle as the consultation call: a waiting fragment,
 * a queue join, the custom in-call fragment once a conference is ready, and a finished activity at
 * the end. Unlike the consultation call, it sends no session id with queue requests, adds no call
 * log, passes no department with invitations and does not destroy the conference before a
 * transfer. inviteUserId holds the pending invitee between inviteJoin and a later timeout or
 * cancleCall.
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
import com.renbevan.tcjk.ui.call.fragment.custom.CustomCallFragment
import com.renbevan.tcjk.ui.call.presenter.CallPresenter

import org.greenrobot.eventbus.EventBus

class CustomCall(type: Int) : CallImpl(type) {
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
            // The commit goes through even after the activity's state is saved, at the risk of
            // losing the swap on restore.
            commitAllowingStateLoss()
        }
    }

    override fun startLine(
        department: Department?,
        doctorTableId: String?,
    ) {
        mPresenter.joinConsultQueue(activity, department, doctorTableId)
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

        // Replaces the waiting fragment in the same root container with the in-call fragment.
        fragmentManager.beginTransaction().apply {
            replace(
                R.id.root,
                CustomCallFragment.newInstance(
                    callLineUpOverRes, confId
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
        activity.finish()
    }

    override fun inviteJoin(
        userId: String,
        confId: String,
        doctorTableId: String?,
        department: Department?,
    ) {
        inviteUserId = userId

        // The sender id built here from the user id is the same one sendCancle uses later, so a
        // cancellation matches the invite it withdraws.
        EaseConferenceClient.invitationJoin(
            userId,
            confId,
            true,
            mUserInfoRes.id,
            mUserInfoRes.userId + "ca",
            false,
            mUserInfoRes.nickName,
            mUserInfoRes.headImgUrl,
            doctorTableId = doctorTableId
        )
    }

    override fun timeout() {
        mPresenter.stopGetQueueResult()
        // Requeues with an empty doctor table id in place of the earlier one, after the invitee
        // has not answered.
        mPresenter.joinConsultQueue(activity, department, "")
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            // Cleared so a later cancel sends nothing more for this invite.
            inviteUserId = null
        }
        exitConf()
    }

    override fun transfer(
        type: Int,
        number: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?,
    ) {
        super.transfer(type, number, doctorTableId, departId, departmentName)
        // Success and error take the same path, so the transfer queue is joined even if leaving
        // the conference fails.
        exitConf(object : EMValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                gotoWait()
                // number is parsed with toLongOrNull: "88" becomes 88, and a null or non-numeric
                // string becomes null.
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(number?.toLongOrNull(), doctorTableId, departId, departmentName)
                )
            }

            override fun onError(error: Int, errorMsg: String?) {
                gotoWait()
                mPresenter.joinTransferQueue(
                    activity,
                    CallTransferReq(number?.toLongOrNull(), doctorTableId, departId, departmentName)
                )
            }

        })
    }

    override fun cancleCall() {
        // Leaves the queue and withdraws any open invite before the base class runs its own cancel
        // steps.
        mPresenter.cancleQueue(doctorTableId)
        inviteUserId?.let {
            EaseConferenceClient.sendCancle(it, mUserInfoRes.userId + "ca")
            inviteUserId = null
        }
        super.cancleCall()
    }

    override fun refuse(imUserId: String) {
        // Refusal is forwarded as an event, not handled here.
        EventBus.getDefault().post(EventRefuse(imUserId))
    }

    override fun createConfFail(callLineUpOverRes: CallLineUpOverRes) {

    }

    override fun success() {

    }
}
