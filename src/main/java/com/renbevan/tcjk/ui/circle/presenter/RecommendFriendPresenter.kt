/*
 * Loads recommended friends for the activity's view and sends friend requests, each through submit
 * with a lifecycle-bound observer. The view gets the recommendation list in one callback and,
 * after a successful request, the row position in another.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * @Description 我的朋友推荐Presenter类
 *
 */
class RecommendFriendPresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<IRecommendFriendView>(activity) {

    /**
     * Built lazily, once per presenter, and shared by both calls.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun fetchRecommendFriend() {
        val service = healthyService.fetchRecommendFriends()
        submit(
            service,
            DefaultObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                { friends: ArrayList<RecommendFriendRes> ->
                    mRootView.updateRecommendFriends(friends)
                })
        )
    }

    /**
     * position is not sent to the service; it only tells the view which row's request succeeded.
     */
    fun addFriend(position: Int, addFriendReq: AddFriendReq) {
        val service = healthyService.addFriend(addFriendReq)
        // The cast fails at runtime if the context is not an Activity.
        submit(service, DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.successSendFriendApply(position)
        }))
    }

}
