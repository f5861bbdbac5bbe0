/*
 * Requests every member of a family for a given user through HealthyRepository and passes the
 * result to the view's updateFamilyItemList. The request is sent with submit and a DefaultObserver
 * that gets the activity, the lifecycle provider and the view. Only the success callback is
 * supplied here.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseFamilyMemberView

class ChooseFamilyMemberActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<ChooseFamilyMemberView>(activity){

    /**
     * The repository is created on the first request and reused afterwards.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun fetchAllFamilyMember(familyId: String,userId : String) {
        // mContext is cast to Activity because DefaultObserver is given an Activity here.
        healthyService.fetchAllFamilyMember(familyId,userId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
            mRootView.updateFamilyItemList(it)
        }))
    }
}
