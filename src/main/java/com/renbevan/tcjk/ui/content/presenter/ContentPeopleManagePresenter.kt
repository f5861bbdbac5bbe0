/*
 * Sends people-list and follow requests for an activity's view and hands each result back to that
 * view. Every method wraps a service call in an observer bound to the activity's context,
 * lifecycle provider and root view, then passes it to submit. The observer forwards the value to
 * one view method. Both list fetches end in updateContentsList, so the view must remember which
 * list it asked for. Follow and unfollow carry the caller's list position through to the view.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ContentPeopleManagePresenter(activity: BaseActivity) : BaseActivityPresenter<IContentPeopleManageView>(activity) {
    /**
     * Built on first use and reused for every later request from this presenter.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * 粉丝列表
     */
    fun fetchFansList(authorId: String, pageNum: Int, pageSize: Int) {
        submit(healthyService.fetchFansList(authorId, pageNum, pageSize),
                object: DefaultObserver<DataListRes<ContentPeopleHeadSummary>>(mContext, lifecycleProvider, mRootView, {
                    mRootView.updateContentsList(it)
                }) {

                })
    }

    /**
     * 关注列表
     */
    fun fetchFollowList(authorId: String, pageNum: Int, pageSize: Int) {
        submit(healthyService.fetchFollowList(authorId, pageNum, pageSize),
                object: DefaultObserver<DataListRes<ContentPeopleHeadSummary>>(mContext, lifecycleProvider, mRootView, {
                    mRootView.updateContentsList(it)
                }) {

                })
    }

    /**
     * 关注健康号
     */
    fun focusFollow(position:Int, focusPeopleReq: FocusPeopleReq) {
        // position is not sent to the service; it only rides along so followPeopleSuccess can
        // update the matching row.
        submit(healthyService.followPeople(focusPeopleReq),
                object: DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.followPeopleSuccess(position)
                }) {

                })
    }

    /**
     * 取消关注
     */
    fun cancelFocus(position:Int, userId: String, followPeopleId: String) {
        // Same pattern as focusFollow: position names the row that deletePeople removes once the
        // cancel call returns.
        submit(healthyService.cancelFocus(userId,followPeopleId),
                object: DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.deletePeople(position)
                }) {

                })
    }

}
