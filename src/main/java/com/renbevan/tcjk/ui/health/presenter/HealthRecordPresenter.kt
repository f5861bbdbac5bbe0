/*
 * Saves health records for a fragment screen: each of the four methods sends its request object
 * through one lazily created HealthyServiceImpl and, through a DefaultEmptyObserver, calls
 * IUpdateRecordView.recordSuccess with no value. Every save reports through that same callback, so
 * the view cannot tell from the callback alone which kind of record was stored and must track
 * which method it invoked.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.provider.data.healthy.request.WeightItemReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * 健康记录更新接口
 */
class HealthRecordPresenter(fragment : BaseFragment) : BaseFragmentPresenter<IUpdateRecordView>(fragment) {
    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * 血压
     */
    fun saveBloodPressure(bloodPressureReq : BloodPressureReq){
        healthyService.saveBloodPressureRecord(bloodPressureReq)
            .submit(DefaultEmptyObserver(getMContext(), getLifecycleProvider(), getMRootView()){
                getMRootView().recordSuccess()
            })
    }

    /**
     * 身高体重
     */
    fun saveHeightWeight(weightItemReq : WeightItemReq){
        healthyService.saveWeightRecord(weightItemReq)
            .submit(DefaultEmptyObserver(getMContext(), getLifecycleProvider(), getMRootView()){
                getMRootView().recordSuccess()
            })
    }

    /**
     * 血糖
     */
    fun recordBloodSugar(bloodSugarReq: BloodSugarReq){
        healthyService.saveBloodSugarRecord(bloodSugarReq)
            .submit(DefaultEmptyObserver(getMContext(), getLifecycleProvider(), getMRootView()){
                getMRootView().recordSuccess()
            })
    }

    /**
     * 月经
     */
    fun saveMonthPeriod(monthPeriod: MonthPeriod){
        // Makes the same call as HealthMonthPeriodPresenter.saveMonthPeriod, for screens hosted in
        // a fragment rather than an activity.
        healthyService.saveMonthPeriod(monthPeriod)
            .submit(DefaultEmptyObserver(getMContext(), getLifecycleProvider(), getMRootView()){
                getMRootView().recordSuccess()
            })
    }
}
