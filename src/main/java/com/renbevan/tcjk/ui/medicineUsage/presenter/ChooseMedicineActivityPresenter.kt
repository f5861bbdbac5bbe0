/*
 * Fetches the medicine types of a family through HealthyRepository and hands them to the view's
 * getMedicineTypes. The call is sent with submit and a DefaultObserver built from the activity,
 * the lifecycle provider and the view, and only the success path is handled in this presenter.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseMedicineActivityView

class ChooseMedicineActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<ChooseMedicineActivityView>(activity){

    /**
     * The repository is built lazily on the first call and kept for the presenter's lifetime.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * familyId is passed to the repository unchanged.
     */
    fun getMedicineTypes(familyId: String) {

        healthyService.getMedicineTypes(familyId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getMedicineTypes(it)
        }))
    }
}
