/*
 * Handles circle membership and circle listings for IChangeCircleMemberView. Friend, invite,
 * remove and my-circle calls go through HealthyServiceImpl, while the friend-circle page goes
 * through HealthyRepository. Each call is submitted with an observer tied to the activity and its
 * lifecycleProvider, and its outcome goes to one view method.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.InviteFriendReq
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeCircleMemberPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IChangeCircleMemberView>(activity) {

    /**
     * The lazy delegate creates this on first use. It serves every request here except
     * userCreatedGroup.
     */
    private val healthyService: HealthyServiceImpl by lazy{
        HealthyServiceImpl()
    }

    /**
     * This is used only by fetchAllFriendCircle.
     */
    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun fetchMyFriend(imUserId: String, medicineBoxId: String) {
        healthyService.fetchMyFriend(imUserId, medicineBoxId).submit(
            DefaultObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updataMessages(it)
                }
            ))
    }

    fun inviteFriendsInCircle(inviteFriendReq: InviteFriendReq) {
        healthyService.inviteFriendsInCircle(inviteFriendReq).submit(
            DefaultEmptyObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.requestSuccess()
                }))
    }

    /**
     * The view gets the original removeFriendReq back, because the empty observer carries no
     * result to identify which friend was removed.
     */
    fun removeFriendInCircle(removeFriendReq: RemoveFriendReq) {
        healthyService.removeFriendInCircle(removeFriendReq).submit(
            DefaultEmptyObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.removeFriend(removeFriendReq)
                }))
    }

    fun fetchAllMyCircle(){
        healthyService.fetchMyCircle().submit(
            DefaultObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updateMyCircles(it)
                }))
    }

    /**
     * pageNum is passed back with the data, so the view can tell whether to replace its list (for
     * example, the first page) or append a later page. pageSize only shapes the request.
     */
    fun fetchAllFriendCircle(userId: String,pageSize:Int,pageNum:Int){
        healthyRepository.userCreatedGroup(userId,pageSize,pageNum).submit(
            DefaultObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updateFriendCircles(pageNum,it)
                }))
    }

}
