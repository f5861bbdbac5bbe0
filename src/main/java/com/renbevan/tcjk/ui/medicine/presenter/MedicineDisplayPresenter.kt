/*
 * Shows the medicines for one medicineId and deletes a user's own medicine, both through a lazily
 * created HealthyServiceImpl. Display results arrive through DefaultObserver and deletions through
 * DefaultEmptyObserver. Both observers use the fragment's lifecycle provider and report to
 * IMedicineDisplayView.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineDisplayPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<IMedicineDisplayView>(fragment) {

    private val healthyService by lazy {
        HealthyServiceImpl()
    }

    fun displayMedicine(
        medicineId: String,
        medicineType: String?,
        type: String?
    ){
        // The second argument is always null here. The nullable medicineType and type pass through
        // unchanged.
        healthyService.getMedicineListDetail(medicineId,null,medicineType,type)
            .submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
                mRootView.updateMedicineList(it)
            }))
    }

    /**
     * id and medicineId fill the service's two parameters in this order.
     */
    fun deleteSelfMedicine(id: String, medicineId: String) {
        healthyService.deleteUserMedicine(id, medicineId)
            .submit(DefaultEmptyObserver(mContext,lifecycleProvider,mRootView,{
                mRootView.deleteMedicineSuccessit()
            }))
    }
}
