/*
 * Saves a MonthPeriod record for an activity screen: saveMonthPeriod sends it through a lazily
 * created HealthyServiceImpl and reports completion, with no value, to
 * IUpdateRecordView.recordSuccess, mirroring the same method in HealthRecordPresenter.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * 月经记录
 */
class HealthMonthPeriodPresenter(fragment : BaseActivity) : BaseActivityPresenter<IUpdateRecordView>(fragment) {
    private val healthyService by lazy { HealthyServiceImpl() }

    fun saveMonthPeriod(monthPeriod: MonthPeriod){
        healthyService.saveMonthPeriod(monthPeriod)
            .submit(DefaultEmptyObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().recordSuccess()
            })
    }

}
