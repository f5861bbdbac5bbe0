/*
 * Submits a complaint against a friend through HealthyRepository.complaintFriend and, on success,
 * calls complaintCircleSuccess. That is the same callback the circle complaint uses, since both
 * presenters share IComplaintView.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ComplaintFriendReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:投诉好友
 */
class ComplaintFriendPresenter(activity: BaseActivity) : BaseActivityPresenter<IComplaintView>(activity) {

    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun complaintFriend(req: ComplaintFriendReq) {
        healthyRepository.complaintFriend(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.complaintCircleSuccess()
            })
    }
}
