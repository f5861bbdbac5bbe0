/*
 * Submits one HealthRecordItem through HealthyServiceImpl.addHealthRecord. It then calls
 * recordSuccess on its IUpdateRecordView from a DefaultEmptyObserver, which passes no result data.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class VoiceRecordPresenter(activity: BaseActivity) : BaseActivityPresenter<IUpdateRecordView>(activity) {

    /**
     * Built lazily on the first addHealthRecord call, then reused.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * The item is sent as given, and nothing in it is built or checked here.
     */
    fun addHealthRecord(healthRecordItem: HealthRecordItem) {
        healthyService.addHealthRecord(healthRecordItem)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.recordSuccess()
            })
    }

}
