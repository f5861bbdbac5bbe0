/*
 * Loads, deletes and discontinues a single medicine usage plan via HealthyRepository. Each call is
 * submitted with a DefaultObserver bound to the activity, and the results are delivered to
 * MedicineUsagePlanDetailActivityView.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsagePlanDetailActivityView

class MedicineUsagePlanDetailActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<MedicineUsagePlanDetailActivityView>(activity) {

    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getPlanDetail(planId: String) {
        submit(healthyService.getPlanDetail(planId),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getPlanDetail(it)
            }))
    }

    fun deletePlan(planId: String) {
        submit(healthyService.deletePlan(planId),
            object : DefaultObserver<Any>(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.deletePlanSuccess(it)
            }){
                // When the delete response carries no data, success is still reported, using the
                // planId that was sent so the view has an identifier to act on.
                override fun onDataNull() {
                    mRootView.deletePlanSuccess(planId)
                }
            })
    }

    fun discontinuePlan(planId: String, reason: String) {
        submit(healthyService.discontinuePlan(planId, reason),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // There is no onOtherCode override here, so non-success codes get only
                // DefaultObserver's default handling.
                mRootView.discontinueSuccess(it)
            }))
    }
}
