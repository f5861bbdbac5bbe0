/*
 * Backs the department screen. It fetches the departments for a family and checks whether that
 * family may join a department's queue. Both calls go through submit with an observer bound to the
 * activity's lifecycle and forward the results to DepartmentActivityView.
 */
package com.renbevan.tcjk.ui.main.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.data.healthy.response.DepartmentsRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.main.view.DepartmentActivityView

class DepartmentActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<DepartmentActivityView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getDepartments(familyId: Long?) {
        submit(healthyService.getDepartments(familyId), object : DefaultObserver<DepartmentsRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getDepartments(it)
        }) {

        })
    }

    fun verificationBeforeJoinQueue(familyId: Long?, department: Department?) {
        // When department is null, a null departmentId goes to the repository.
        submit(healthyService.verificationBeforeJoinQueue(familyId, department?.departmentId), object : DefaultObserver<Any>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.verificationBeforeJoinQueue(department)
        }) {
            // An empty response counts as a pass here, the same as data: the view still gets the
            // department.
            override fun onDataNull() {
                mRootView.verificationBeforeJoinQueue(department)
            }

            // Failures are passed to the view with their code, so the view decides how to show
            // each code.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.onErrorMessage(code, errorMessage)
            }
        })
    }
}
