/*
 * Loads one page at a time of a user's health-measurement history and hands it to the view. Each
 * public method asks the lazily built HealthyRepository for a page, given a page number, a page
 * size and a user id. It submits the result to a DefaultObserver bound to the hosting activity,
 * its lifecycle provider and the view, and on success passes the typed DataListRes page to the
 * view's dealData. The methods share no state beyond the repository, so callers can use them in
 * any order and repeat them for later pages.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Every request casts mContext to Activity, so the context this presenter holds must be an
 * Activity, or each call throws ClassCastException before any request is submitted.
 */
class HealthFilesHistoryPresenter(activity: BaseActivity) : BaseActivityPresenter<IHealthFilesHistoryView>(activity) {

    /**
     * Built on the first request and reused by every later one, so a presenter that never fetches
     * anything never builds a repository.
     */
    private val healthyServiceImpl: HealthyRepository by lazy { HealthyRepository() }

    /**
     * Only the height-and-weight query takes dataType, which goes to the repository unchanged
     * along with the paging values and user id.
     */
    fun getHealthRecentHeightWeightPage(pageNum: Int, pageSize: Int, dataType: String, userId: String) {
        // Only the success lambda is given here, and it forwards the whole page untouched, so
        // failures and loading behaviour are left to DefaultObserver.
        healthyServiceImpl.getHealthRecentHeightWeightPage(pageNum, pageSize, dataType, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HeightAndWeightRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentBloodPressurePage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentBloodPressurePage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthBloodPressureRecordRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentHeartRatePage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentHeartRatePage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthHeartRateRecordRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentBloodSugarPage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentBloodSugarPage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthBloodSugarRecordRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentOxyPage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentOxyPage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthBloodOxyRecordRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentSleepPage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentSleepPage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthSleepRecordRes> ->
                mRootView.dealData(data)
            })
    }

    fun getHealthRecentHeadSizePage(pageNum: Int, pageSize: Int, userId: String) {
        healthyServiceImpl.getHealthRecentHeadSizePage(pageNum, pageSize, userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { data: DataListRes<HealthHeadSizeRecordRes> ->
                mRootView.dealData(data)
            })
    }


}
