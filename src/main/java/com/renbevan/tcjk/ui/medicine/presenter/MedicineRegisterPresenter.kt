/*
 * Submits a stock medicine record built by the caller to the healthy service, then tells the view
 * when the observer calls back. No data comes back, so the view only learns that the add went
 * through.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MedicineReqInfo
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineRegisterPresenter(activity: BaseActivity):BaseActivityPresenter<IAddMedicineView>(activity) {
    /**
     * Created on first use and reused for later saves.
     */
    private val healthyService by lazy { HealthyServiceImpl() }
    fun saveMedicine(medicineInfo:MedicineReqInfo){
        submit(
            healthyService.addStockMedicine(medicineInfo),
            DefaultEmptyObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView
            ) {
                mRootView.addStockMedicineSuccess()
            })
    }
}
