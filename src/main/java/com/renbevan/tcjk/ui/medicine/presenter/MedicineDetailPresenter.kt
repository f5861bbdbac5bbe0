/*
 * Loads one medicine's detail and deletes a user's medicine through a lazily created
 * HealthyServiceImpl. Each call reports to IMedicineDetailView through an observer built with the
 * activity's context and lifecycle provider.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineDetailPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IMedicineDetailView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * medicineType goes into the request and is also handed back to the view with the result, so
     * the view knows which kind of detail it received.
     */
    fun fetchMedicineDetail(medicineChestNo:String,medicineId:String,medicineType:Int){
        healthyService.getMedicineDetail(medicineChestNo,medicineId,medicineType)
            .submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
                mRootView.achieveMedicineDetail(it,medicineType)
            }))
    }
    /**
     * DefaultEmptyObserver's callback uses no response value and just calls deleteSuccess.
     */
    fun deleteUserMedicine(esId: String, id: String) {
        healthyService.deleteUserMedicine(esId, id)
            .submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.deleteSuccess()
                }),
            )
    }
}
