/*
 * Drives a friend's detail screen through HealthyRepository: the profile, following and
 * unfollowing, sending and accepting friend requests, and the private-message check. Each method
 * makes one request and ends in one view callback. The writes use an empty observer, so only the
 * profile load and the message check pass reply data on.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:好友详情：资料、关注、好友申请与私信权限
 */
class FriendDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<IFriendDetailView>(activity) {

    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getImInfo(imUserId: String, familyId: String) {
        healthyRepository.getImInfo(imUserId, familyId).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updatefriendInfo(it)
            })
    }

    fun focusFollow(req: FocusPeopleReq) {
        healthyRepository.followPeople(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.followPeopleSuccess()
            })
    }

    fun cancelFocus(authorId: String?, followAuthorId: String?) {
        // Null ids become empty strings before the request, so the call is still made when an id
        // is missing; privateMessage does the same.
        healthyRepository.cancelFocus(authorId ?: "", followAuthorId ?: "").submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.deletePeople()
            })
    }

    fun addFriend(req: AddFriendReq) {
        healthyRepository.addFriend(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.sendFriendApplySuccess()
            })
    }

    fun agreeFriendApply(req: AgreeFriendApplyReq) {
        healthyRepository.agreeFriendApply(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                // Accepting a request is reported through updateAgreeStatus, not through a profile
                // reload.
                mRootView.updateAgreeStatus()
            })
    }

    /**
     * Whether the buyer may write to the service user privately (true once TA's circle service is
     * bought).
     */
    fun privateMessage(buyUserId: String?, serviceUserId: String?) {
        healthyRepository.privateMessage(buyUserId ?: "", serviceUserId ?: "").submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // The server decides; its answer goes to the view as it is.
                mRootView.updatePrivateMessage(it)
            })
    }
}
