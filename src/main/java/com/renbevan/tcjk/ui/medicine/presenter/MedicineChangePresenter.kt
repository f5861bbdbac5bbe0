/*
 * Loads medicine types for a chest and submits a change of medicines, passing both results to an
 * IMedicineChangeView. Its HealthyServiceImpl is created lazily on the first call. Both requests
 * cast mContext to Activity, so they throw if the context is not an Activity.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineChangePresenter(activity: BaseActivity) : BaseActivityPresenter<IMedicineChangeView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * typeCode may be null and is passed to the service unchanged. The loaded list goes straight
     * to the view.
     */
    fun getMedicineTypeList(chestCode: String, typeCode: String?) {
        healthyService.getMedicineTypeList(chestCode,typeCode)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView) {
                mRootView.getMedicineTypeList(it)
            })
    }

    /**
     * Uses an empty observer, so the view's success callback gets no data back.
     */
    fun submitChangeMedicine(submitChangeMedicineReq: SubmitChangeMedicineReq) {
        healthyService.submitChangeMedicine(submitChangeMedicineReq)
            .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView) {
                mRootView.submitMedicineListSuccess()
            })
    }

}
