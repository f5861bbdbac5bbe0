/*
 * Loads data for a message list and returns it to the IMessageView. Each method builds an
 * observable, either from a lazily created HealthyServiceImpl or from the inherited mRespository.
 * It passes that observable to submit with a DefaultObserver tied to the fragment's lifecycle
 * provider and root view, and the success callback forwards the result to one matching view
 * method. The methods share only these two sources, so calls can be made in any order.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl


class MessageListPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IMessageView>(fragment) {

    /**
     * Built on first use and shared by the group, friend, do-not-disturb and inquiry requests.
     */
    private val healthyService by lazy {
        HealthyServiceImpl()
    }

    /**
     * position is not sent to the server; it is held by the callback and returned with the result.
     */
    fun getGroupInfo(position: Int, groupIdIm: String) {
        val observable = healthyService.getCircleDetail(groupIdIm)
        submit(
            observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                mRootView.updateInfo(position, it)
            })
        )

    }

    fun getImInfo(position: Int, imUserId: String, familyId: String) {
        val observable = healthyService.getImInfo(imUserId, familyId)
        submit(
            observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                mRootView.updateFriendInfo(position, it)
            })
        )
    }

    fun getAllDisturbMsgId() {
        val observable = healthyService.getAllDisturbMsgId()
        submit(
            observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getAllDisturbMsgId(it)
            })
        )
    }

    /**
     * The push-hint and apply calls go through mRespository from the base presenter rather than
     * healthyService.
     */
    fun getJPushMessageHint(familyId: String, channel: String) {
        val observable = mRespository.getJPUSHMessageHint(familyId, channel)
        submit(
            observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getJPushMessageHint(it)
            })
        )
    }

    fun getJPUSHMessageApply() {
        val observable = mRespository.getJPUSHMessageApply()
        submit(
            observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getJPUSHMessageApply(it)
            })
        )
    }

    /**
     * A null id makes no request, so the view gets no callback at all.
     */
    fun getInquiryGroupMembers(id: String?) {
        id?.let {
            val observable = healthyService.getInquiryGroupMembers(it)

            submit(
                observable, DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.inquiryGroupMembers(it)
                })
            )
        }
    }
}
