/*
 * Loads the environmental screen's data: pages of records, advertisements of one type and a
 * family's points summary. Each method hands submit a request from the shared repository together
 * with a DefaultObserver. The observer's callback passes the response to the IEnvironmentView
 * method of the same name.
 */
package com.renbevan.tcjk.ui.environmental.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class EnvironmentPresenter(activity: BaseActivity) : BaseActivityPresenter<IEnvironmentView>(activity){
    /**
     * Created on the first request and then reused by all three methods.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * familyId, pageNum and pageSize go to the repository unchanged.
     */
    fun getRecords(familyId: String, pageNum: Int, pageSize: Int) {
        submit(healthyService.getRecords(familyId, pageNum, pageSize),
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                    mRootView.getRecords(it)
                }
        )
    }

    fun getAdByType(advertType: String) {
        submit(healthyService.getAdByType(advertType),
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                    mRootView.getAdByType(it)
                }
        )
    }

    fun getPointsMessage(familyId: String) {
        submit(healthyService.getPointsMessage(familyId),
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                    mRootView.getPointsMessage(it)
                }
        )
    }
}
