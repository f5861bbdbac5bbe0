/*
 * Lists a family's medicines page by page and deletes a medicine by id. It calls HealthyRepository
 * directly and reports to IMedicineManageNewView.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository

class MedicineManageFragmentNewPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<IMedicineManageNewView>(fragment) {

    /**
     * Despite its name, this field holds a HealthyRepository. It is created lazily on the first
     * call and reused for both operations.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * The fetched result goes whole to the view's getFamilyMedicineList. pageNum and pageSize are
     * forwarded without a bounds check.
     */
    fun getFamilyMedicineList(familyId: String, pageNum: Int, pageSize: Int, type: String) {
        healthyService.getFamilyMedicineList(familyId, pageNum, pageSize, type)
            .submit(
                DefaultObserver(mContext, lifecycleProvider, mRootView, { get ->
                    mRootView.getFamilyMedicineList(get)
                })
            )
    }

    fun deleteMedicine(id: String) {
        healthyService.deleteMedicine(id)
            .submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.deleteMedicine()
                }),
            )
    }
}
