/*
 * Requests one page of medicines from HealthyServiceImpl and passes the result to the fragment's
 * IMedicineChoiceView. The presenter keeps no page counter, so the caller tracks pageNum between
 * fetches.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultListObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineChoicePresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<IMedicineChoiceView>(fragment) {

    /**
     * Kotlin's lazy builds the service on first use and then reuses it for every later fetch by
     * this presenter.
     */
    private val healthyService by lazy {
        HealthyServiceImpl()
    }

    fun fetchAllMedicine(
        editId: String,
        medicineName: String?,
        pageNum: Int,
        pageSize: Int,
        typeName: String
    ){
        healthyService.fetchAllMedicines(editId, medicineName, pageNum, pageSize, typeName)
            .submit(
                DefaultListObserver(mContext,lifecycleProvider,mRootView, {
                    mRootView.updateMedicineList(it)
                })
            )
    }
}
