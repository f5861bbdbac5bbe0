/*
 * Loads one page of a family's medicines, filtered by type, for a fragment and passes the result
 * to the view's getFamilyMedicineList. The request is sent with submit and a DefaultObserver.
 * Unlike the activity presenters, it passes mContext without a cast to Activity.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.ChooseMedicineFragmentView

class ChooseMedicineFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ChooseMedicineFragmentView>(fragment){

    /**
     * The repository is created on first use and reused for later pages.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * pageNum, pageSize and type are forwarded to the repository as given, and paging is left to
     * the caller.
     */
    fun getFamilyMedicineList(familyId: String, pageNum: Int, pageSize: Int, type: String) {

        healthyService.getFamilyMedicineList(familyId, pageNum, pageSize, type).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getFamilyMedicineList(it)
        }))

    }


}
