/*
 * Drives the health file screen: each public method sends one request through either a
 * HealthyServiceImpl or a HealthyRepository, hands it to submit with an observer built from the
 * same context, lifecycle provider and root view, and forwards what arrives to a matching
 * IHealthFileView method. The methods share no state beyond the two lazy fields, so the screen may
 * call them in any order. The update and delete calls use DefaultEmptyObserver, whose callback
 * takes no value, while the reads use DefaultObserver and pass their result on.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * 健康档案页
 */
class HealthFilePresenter(activity : BaseActivity) : BaseActivityPresenter<IHealthFileView>(activity) {
    /**
     * Created by lazy on first use, then reused by every method here that goes through the service
     * rather than the repository.
     */
    private val healthyService by lazy { HealthyServiceImpl() }
    /**
     * Despite its name this field holds a HealthyRepository; the two ad lookups and the record
     * deletion go through it, not through healthyService.
     */
    private val healthyServiceImpl by lazy { HealthyRepository() }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        healthyService.updateProfileDetail(editUserProfile)
            .submit(DefaultEmptyObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().successUpdate()
            })
    }

    fun fetchHealthData(userId: Long) {
        healthyService.fetchUserHealthData(userId)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().updateHealthData(it)
            })
    }

    fun getCaseCountByUserId(userId: Long) {
        healthyService.getCaseCountByUserId(userId)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().getCaseCountByUserId(it)
            })
    }

    fun fetchMonthPeriod(userId: Long) {
        healthyService.fetchMonthPeriod(userId)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().updateMonthPeriod(it)
            })
    }

    fun fetchHealthRecordList(userId: Long, pageNum: Int, pageSize: Int) {
        healthyService.fetchHealthRecordList(userId, pageNum, pageSize)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                // pageNum is handed back unchanged with the result, so the view knows which
                // requested page a response belongs to even if several requests are in flight.
                getMRootView().updateHealthRecordList(pageNum, it)
            })
    }

    /**
     * 获取广告
     */
    fun getAdByCode(code: String) {
        healthyServiceImpl.getAdByCode(code)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().getAdByCode(it)
            })
    }

    /**
     * 获取广告banner
     */
    fun getAdByType(advertType : String) {
        healthyServiceImpl.getAdByType(advertType)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().getAdByType(it)
            })
    }

    /**
     * 删除
     */
    fun delete(id : String,position : Int) {
        // Only id is sent; position never reaches the request and is handed straight to the view's
        // updataDeleteRecord so it can identify the removed row.
        healthyServiceImpl.deleteHealthRecord(id)
            .submit(DefaultEmptyObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().updataDeleteRecord(position)
            })
    }

    fun getHealthScoreDetail(userId: Long) {
        healthyService.getHealthScoreDetail(userId)
            .submit(DefaultObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView()){
                getMRootView().getHealthScoreDetail(it)
            })
    }

}
