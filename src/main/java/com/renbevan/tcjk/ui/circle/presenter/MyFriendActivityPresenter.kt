/*
 * Activity presenter that loads a user's friends and circles from HealthyServiceImpl and forwards
 * each result to IMyFriendView.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MyFriendActivityPresenter(fragment: BaseActivity) : BaseActivityPresenter<IMyFriendView>(fragment) {

    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * description：获取全部我的好友
     */
    fun fetchAllMyFriend(imUserId: String, medicineBoxId: String) {
        // imUserId and medicineBoxId go straight to the service, and the returned list goes to
        // updateMyFriend.
        healthyService.fetchMyFriend(imUserId, medicineBoxId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateMyFriend(it)
        })
    }

    /**
     * description：获取全部我的圈子
     */
    fun fetchAllMyCircle() {
        // This is the same request as MyCirclesPresenter.fetchAllMyCircle. Here the result goes to
        // IMyFriendView.updateMyCircles, which does nothing unless the activity overrides it.
        healthyService.fetchMyCircle().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateMyCircles(it)
        })
    }
}
