/*
 * Requests one page of medicine usage plans of a given type from HealthyRepository and passes the
 * result to MedicineUsagePlanFragmentView, using a DefaultObserver bound to the fragment's context
 * and lifecycle.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsagePlanFragmentView

class MedicineUsagePlanFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<MedicineUsagePlanFragmentView>(fragment) {

    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getPlanList(type: String, pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are forwarded unchanged; this presenter keeps no paging state, so
        // the caller tracks which page comes next.
        submit(healthyService.getPlanList(type, pageNum, pageSize),
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getPlanList(it)
            }))
    }

}
