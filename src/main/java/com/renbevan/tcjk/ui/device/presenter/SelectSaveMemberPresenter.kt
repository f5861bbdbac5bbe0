/*
 * Loads every member of a family for the member-selection screen from a lazily created
 * HealthyServiceImpl and passes the returned list to the view's updataUserList. Unlike the device
 * presenters it extends BasePresenter, so the Activity for the observer is given with each call.
 */
package com.renbevan.tcjk.ui.device.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.ui.device.view.ISelectSaveMemberView

class SelectSaveMemberPresenter : BasePresenter<ISelectSaveMemberView>(){
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun fetchAllFamilyMember(context: Activity, familyId: String, userId: String) {
        healthyService.fetchAllFamilyMember(familyId, userId)
            .submit(DefaultObserver<ArrayList<FamilyMemberShipItem>>(context, lifecycleProvider, mRootView) {
                mRootView.updataUserList(it)
            })
    }
}
