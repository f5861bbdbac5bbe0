/*
 * Drives the search-and-add-friend screen: a search returns one user, sending a request reports
 * success with no data, and accepting an application reports back which row and user changed.
 * Every call goes through submit with an observer bound to the activity's lifecycle and view.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * @Description 用户搜索添加好友
 *
 */
class SearchFriendPresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<ISearchFriendView>(activity) {

    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * param is passed to the service unchanged; the result is a single MyFriendItem, not a list.
     */
    fun searchFriend(param: String) {
        val service = healthyService.searchFriend(param)
        submit(
            service,
            DefaultObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                { user: MyFriendItem ->
                    mRootView.searchFriendResult(user)
                })
        )
    }

    fun addFriend(addFriendReq: AddFriendReq) {
        val service = healthyService.addFriend(addFriendReq)
        submit(service, DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.successSendFriendApply()
        }))
    }

    /**
     * position and friendItem never reach the service; they are echoed to the view so it can
     * update that row's agree status.
     */
    fun agreeFriendApply(agreeFriendApplyReq: AgreeFriendApplyReq,position:Int,friendItem:MyFriendItem) {
        val ser = healthyService.agreeFriendApply(agreeFriendApplyReq)
        submit(ser, DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView,{
            mRootView.updateAgreeStatus(position,friendItem)
        }))
    }

}
