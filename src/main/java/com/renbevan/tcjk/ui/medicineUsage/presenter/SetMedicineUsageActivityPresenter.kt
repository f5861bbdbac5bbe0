/*
 * Creates a medicine-usage plan and loads the notices of a plan for the plan-setting activity.
 * Each method wraps one HealthyRepository call with submit and a DefaultObserver bound to the
 * activity, lifecycleProvider and mRootView. On success, each one forwards the payload to the view
 * method of the same purpose.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CreateMedicineUsagePlanReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.SetMedicineUsageActivityView

class SetMedicineUsageActivityPresenter(activity: BaseActivity) :
    BaseActivityPresenter<SetMedicineUsageActivityView>(activity) {
    private val healthyService by lazy { HealthyRepository() }

    fun createMedicineUsagePlan(requestObj: CreateMedicineUsagePlanReq) {
        (healthyService.createMedicineUsagePlan(requestObj) submit object :
            DefaultObserver<String>(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                {
                    // The new plan id arrives as a String and is parsed to Long; a null id gives
                    // null, while non-numeric text makes toLong throw.
                    mRootView.createPlanSuccess(it?.toLong())
                }) {
            override fun onOtherCode(code: Int, data: String?) {
                super.onOtherCode(code, data)
            }
        })
    }

    fun getNoticeListByPlanId(planId: String) {
        (healthyService.getNoticeListByPlanId(planId) submit DefaultObserver(
            mContext as Activity, lifecycleProvider,
            mRootView,
            {
                mRootView.getNoticeListByPlanId(it)
            }))
    }

    /**
     * Same flow as getNoticeListByPlanId, but it calls the repository's second notice endpoint and
     * the view's matching callback.
     */
    fun getNoticeListByPlanId2(planId: String) {
        (healthyService.getNoticeListByPlanId2(planId) submit DefaultObserver(
            mContext as Activity, lifecycleProvider,
            mRootView,
            {
                mRootView.getNoticeListByPlanId2(it)
            }))
    }

}
