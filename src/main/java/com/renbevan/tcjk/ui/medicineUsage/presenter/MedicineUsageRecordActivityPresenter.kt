/*
 * Fetches the record of one medicine-usage plan and hands it to the activity's view, wrapping the
 * repository call with submit and a DefaultObserver bound to the activity, lifecycleProvider and
 * mRootView.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRecordActivityView

class MedicineUsageRecordActivityPresenter(activity: BaseActivity) :
    BaseActivityPresenter<MedicineUsageRecordActivityView>(activity) {
    /**
     * Created on first use, so no repository is built until getPlanRecord runs.
     */
    private val healthyService by lazy { HealthyRepository() }
    fun getPlanRecord(planId: String) {
        (healthyService.getPlanRecord(planId) submit DefaultObserver(
            mContext as Activity,
            lifecycleProvider,
            mRootView,
            {
                mRootView.getPlanRecord(it)
            }))
    }
}
