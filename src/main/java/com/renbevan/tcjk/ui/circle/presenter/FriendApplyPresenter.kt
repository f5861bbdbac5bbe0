/*
 * Backs the friend request screen: it pages through an IM user's requests, accepts one, loads a
 * user's IM details and marks request messages read. Each call sends its result, or a bare success
 * signal, to IFriendApplyView.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class FriendApplyPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IFriendApplyView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * pageNum is handed back to the view together with the page, so the view knows which page the
     * returned list belongs to.
     */
    fun refreshData(imUserId: String, pageNum: Int, pageSize: Int) {
        healthyService.getFriendApplyList(imUserId, pageNum, pageSize)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateApplyInfo(pageNum, it)
            })
    }

    /**
     * position is never sent to the service; it only goes back to the view to identify whose
     * status changed once the request is accepted.
     */
    fun agreeFriendApply(position: Int, agreeFriendApplyReq: AgreeFriendApplyReq) {
        healthyService.agreeFriendApply(agreeFriendApplyReq)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateAgreeStatus(position)
            })
    }

    fun getImInfo(imUserId: String, familyId: String) {
        healthyService.getImInfo(imUserId, familyId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateFriendInfo(it)
        })
    }

    /**
     * This call goes through the inherited mRespository rather than healthyService.
     */
    fun updateJPushMessageReadApply() {
        // Nothing to do once the messages are marked as read
        mRespository.updateJPushMessageReadApply()
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            })
    }
}
