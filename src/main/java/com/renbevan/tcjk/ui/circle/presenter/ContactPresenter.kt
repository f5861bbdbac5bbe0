/*
 * Loads the user's circles and friends from HealthyRepository. Each result is pushed to the bound
 * IMyCircleView through a DefaultObserver tied to the activity's lifecycle provider.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository

class ContactPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IMyCircleView>(activity) {

    /**
     * The repository is built only on first access, so a presenter that never fetches never
     * creates it.
     */
    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun fetchAllMyCircle() {
        // The cast throws ClassCastException if mContext is not an Activity.
        healthyRepository.fetchMyCircle().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateMyCircles(it)
        })
    }

    fun fetchAllMyFriend(imUserId: String, medicineBoxId: String) {
        healthyRepository.fetchMyFriend(imUserId, medicineBoxId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateMyFriend(it)
        })
    }
}
