/*
 * Gives an activity the same case-history requests as the fragment presenter, except the
 * online-example query, and reports results through CaseHistoryActivityView. Each method hands one
 * HealthyRepository call to submit, with an observer made from mContext, lifecycleProvider and
 * mRootView. On success, that observer calls the matching view method, passing the result for
 * DefaultObserver and nothing for DefaultEmptyObserver. The view's methods have empty default
 * bodies, so an activity that overrides only some of them simply ignores the other results.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class CaseHistoryActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<CaseHistoryActivityView>(activity) {

    /**
     * Built on first access and shared by every request method.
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
     * pageNum and pageSize select the page; the view receives the result wrapped in DataListRes.
     */
    fun getCaseHistoryList(userId: Long?, isGuardian: Boolean?, pageNum: Int, pageSize: Int, caseType: String, departmentId: String, sortType: String) {
        submit(healthyService.getCaseHistoryList(userId, isGuardian, pageNum, pageSize, caseType, departmentId, sortType),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getCaseHistoryList(it)
                }
        )
    }

    /**
     * The view has no callback for this result, so success is not reported back.
     */
    fun getUpdateAnalysis(id: Long) {
        submit(healthyService.getUpdateAnalysis(id),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    // result is not used
                }
        )
    }

    /**
     * A null id is passed to the repository unchanged.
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

}
