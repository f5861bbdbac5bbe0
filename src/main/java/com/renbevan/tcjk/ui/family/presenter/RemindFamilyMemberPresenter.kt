/*
 * Sends a family-member reminder with an SMS code and checks whether a phone number already exists
 * in a family. It uses its own lazily created HealthyRepository and reports results to
 * IRemindFamilyMemberView.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository

class RemindFamilyMemberPresenter(activity: BaseActivity) : BaseActivityPresenter<IRemindFamilyMemberView>(activity) {
    /**
     * Created on the first request and reused for the rest of this presenter's lifetime.
     */
    private val healthyService by lazy { HealthyRepository() }

    /**
     * The request returns no payload, so success is reported only by calling successRemind.
     */
    fun remindFamilyMember(userId: String, phoneNumber: String, code: String) {
        healthyService.addUserBySms(
            userId,
            phoneNumber,
            code
        ).submit(
            DefaultEmptyObserver(mContext as Activity,
                lifecycleProvider, mRootView, {mRootView.successRemind()}))
    }

    fun getIsExist(familyId: String, phone:String) {
        healthyService.getIsExist(familyId=familyId, phone=phone).submit(
            DefaultObserver<Boolean>(mContext as Activity,
                lifecycleProvider, mRootView, {mRootView.getIsExist(it)}))
    }
}
