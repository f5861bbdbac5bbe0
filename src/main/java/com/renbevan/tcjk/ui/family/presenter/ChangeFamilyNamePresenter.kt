/*
 * Sends a family rename request and tells IChangeFamilyNameView when it succeeds, with one
 * presenter method wrapping one service call.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EditFamilyName
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeFamilyNamePresenter(activity: BaseActivity) : BaseActivityPresenter<IChangeFamilyNameView>(activity) {
    /**
     * Built on first use and calls HealthyServiceImpl directly rather than going through a
     * repository.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * 修改家庭名称
     */
    fun changeFamilyName(familyId: String, newFamilyName: String){
        // EditFamilyName takes the new name first and the family id second, the reverse of this
        // method's parameter order.
        healthyService.setFamilyName(EditFamilyName(newFamilyName, familyId)).submit(
            object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.changeSuccess()
            }) {

            }
        )
    }

}
