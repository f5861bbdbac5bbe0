/*
 * Fetches logistics tracking for a waybill through the healthy repository and hands the
 * LogisticRes3 result to the bound IActivityLogisticView, tying the request to the presenter's
 * lifecycle provider.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.provider.repository.healthy.HealthyRepository

class ActivityLogisticPresenter (activity: BaseActivity) : BaseActivityPresenter<IActivityLogisticView>(activity) {

    /**
     * The repository is built on first use and then reused by every later call on this presenter.
     */
    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getLogistics(waybillId: String, waybillNum: String, receivingPhone: String) {
        healthyService.getLogistics(waybillId, waybillNum, receivingPhone).submit(DefaultObserver<LogisticRes3>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getLogistics(it)
        }))
    }
}
