/*
 * Submits a circle complaint through HealthyRepository.complaintGroup and calls
 * complaintCircleSuccess on success. Unlike the friend complaint, it uses a DefaultObserver,
 * though the callback takes nothing from the reply.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ComplaintCircleReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:投诉圈子
 */
class ComplaintPresenter(activity: BaseActivity) : BaseActivityPresenter<IComplaintView>(activity) {

    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun complaintCircle(req: ComplaintCircleReq) {
        healthyRepository.complaintGroup(req).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.complaintCircleSuccess()
            })
    }
}
