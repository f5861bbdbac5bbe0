/*
 * Drives a person detail screen. Each public method starts one request on the healthy repository
 * and passes the view a callback when it succeeds. The ids for fetching and deleting are read from
 * the view through getId, so the view must be able to supply one before those calls. No state is
 * kept between calls except the lazily built repository.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.QuitFamilyReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class PersonalDetailPresenter (activity: BaseActivity) : BaseActivityPresenter<IPersonDetailView>(activity) {

    /**
     * This is created on the first request and reused by every later call from this presenter.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun fetchPersonInfo() {
        // The id is read from the view when the method runs, not when the presenter is built.
        submit(
            healthyService.fetchFamilyUserInfo(mRootView.getId()), DefaultObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.fetchUserInfo(it)
                })
        )
    }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        submit(
            healthyService.updateProfileDetail(editUserProfile), DefaultEmptyObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.updateSuccess()
                })
        )
    }

    fun deleteMedicineRelation() {
        // This uses the empty-result observer, so the view is told only that the deletion
        // succeeded and receives no response data.
        submit(
            healthyService.deleteMemberOfChest(mRootView.getId()), DefaultEmptyObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.successDelete()
                })
        )
    }

    fun quitFamily(familyId: String) {
        // The family id is wrapped in a QuitFamilyReq, and the response body is forwarded to the
        // view unchanged.
        submit(
            healthyService.quitFamily(QuitFamilyReq(familyId)), DefaultObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.quitFamily(it)
                })
        )
    }

}
