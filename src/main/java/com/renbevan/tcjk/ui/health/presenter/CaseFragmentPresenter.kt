/*
 * Routes the case-history screen's requests from a fragment to HealthyRepository and hands each
 * result back to the view. Each public method passes one repository call to submit, together with
 * an observer built from the presenter's mContext, lifecycleProvider and mRootView. The observer's
 * lambda calls the same-named method on mRootView. DefaultObserver lambdas receive the loaded
 * value as it, while DefaultEmptyObserver lambdas take no value and only signal completion. The
 * presenter keeps no state of its own beyond its lazily built repository instances.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class CaseFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ICaseFragmentView>(fragment) {
    private val mHealthyRepository by lazy { HealthyRepository() }
    /**
     * Created on first access; every request method below goes through this instance.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun uploadCaseHistory(request: AddCaseHistoryReq) {
        submit(healthyService.uploadCaseHistory(request),
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.uploadCaseHistory()
                }
        )
    }

    fun getCaseDetail(id: Long) {
        submit(healthyService.getCaseDetail(id),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getCaseDetail(it)
                }
        )
    }

    /**
     * Passes every filter straight through: userId and isGuardian may be null, while the paging
     * numbers and the three string filters are non-null.
     */
    fun getCaseHistoryList(userId: Long?, isGuardian: Boolean?, pageNum: Int, pageSize: Int, caseType: String, departmentId: String, sortType: String) {
        submit(healthyService.getCaseHistoryList(userId, isGuardian, pageNum, pageSize, caseType, departmentId, sortType),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getCaseHistoryList(it)
                }
        )
    }

    /**
     * The request is sent only for its effect, and no view method is called when it succeeds.
     */
    fun getUpdateAnalysis(id: Long) {
        submit(healthyService.getUpdateAnalysis(id),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    // result is not used
                }
        )
    }

    /**
     * id may be null and is handed to the repository unchanged.
     */
    fun deleteCaseHistory(id: Long?) {
        submit(healthyService.deleteCaseHistory(id),
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.deleteCaseHistory()
                }
        )
    }

    fun getMedicalDepartment() {
        submit(healthyService.getMedicalDepartment(),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getMedicalDepartment(it)
                }
        )
    }

    /**
     * departmentId defaults to null, so callers can leave out the department filter; it is
     * forwarded as is.
     */
    fun getHealthOnlineExample(pageNum: Int, pageSize: Int, userId: String, sortType: String, departmentId:String? = null) {
        submit(healthyService.getHealthOnlineExample(pageNum, pageSize, userId, sortType, departmentId),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getHealthOnlineExample(it)
                }
        )
    }
}
