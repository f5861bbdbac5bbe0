/*
 * Looks up a medicine by bar code, together with editId, through a lazily created
 * HealthyServiceImpl. The returned detail is passed to IMedicineDetailScanView.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineDetailScanPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IMedicineDetailScanView>(activity) {

    private val healthyService by lazy {
        HealthyServiceImpl()
    }

    /**
     * Both arguments are forwarded unchanged, so an empty barCode reaches the service as it is.
     */
    fun fetchMedicineScanDetail(editId:String,barCode: String){
        healthyService.fetchMedicineInfoByScan(editId,barCode)
            .submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
                mRootView.achieveMedicineDetail(it)
            }))
    }

}
