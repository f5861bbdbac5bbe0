/*
 * Fetches a sickness's detail and the recommendations for a disease from HealthyRepository and
 * hands each successful result to the detail view; failures are left to DefaultObserver's own
 * handling, since no callback is overridden.
 */
package com.renbevan.tcjk.ui.main.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.main.view.ISicknessDetailView

class SicknessDetailActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<ISicknessDetailView>(activity) {
    private val healthyService by lazy { HealthyRepository() }
    fun getSicknessDetail(sicknessId: String) {
        // mContext is cast to Activity for the observer; the cast throws if the presenter's
        // context is not an Activity.
        healthyService.getSicknessDetail(sicknessId).submit(
                DefaultObserver(mContext as Activity,
                        lifecycleProvider,
                        mRootView,
                        onSuccess = {
                            mRootView.getSicknessDetail(it)
                        }))
    }

    fun getRecommendForDisease(diseaseId: String?) {
        // diseaseId may be null and is passed to the repository unchanged.
        healthyService.getRecommendForDisease(diseaseId).submit(
                DefaultObserver(mContext as Activity,
                        lifecycleProvider,
                        mRootView,
                        onSuccess = {
                            mRootView.getRecommendForDisease(it)
                        }))
    }
}
