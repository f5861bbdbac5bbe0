/*
 * Presenter for a step-value screen that asks HealthyRepository for step records, a family step
 * ranking and an advert by type. Each result goes through a DefaultObserver to the matching
 * IStepValueView method.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository

class StepValuePresenter(activity: BaseActivity) : BaseActivityPresenter<IStepValueView>(activity) {
    /**
     * One HealthyRepository, built lazily on first use and shared by all three requests.
     */
    private val healthyService by lazy { HealthyRepository() }

    /**
     * Fetches step records through fetchStepRecordList for editId and familyRelationId and hands
     * them to updateStepRecord.
     */
    fun fetchBloodSugarList(editId: Long, familyRelationId: Long) {
        healthyService.fetchStepRecordList(editId, familyRelationId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateStepRecord(it)
            })
    }

    fun fetchRankOfFamilyStep(editId: Long, familyRelationId: Long) {
        healthyService.fetchRankByStep(editId, familyRelationId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateRankByStep(it)
            })
    }

    /**
     * advertType is passed through unchanged, and the returned advert goes to the view's
     * getAdByType.
     */
    fun getAdByType(advertType:String) {
        healthyService.getAdByType(advertType).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getAdByType(it)
        })
    }
}
