/*
 * Loads, saves and deletes body-check reports for an activity, using the mRespository inherited
 * from BaseActivityPresenter. Each method passes one repository call to submit, with an observer
 * bound to mContext, lifecycleProvider and mRootView, and that observer calls one
 * CheckupReportActivityView callback on success.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddCheckupReportReq

class CheckupReportActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<CheckupReportActivityView>(activity) {
    /**
     * The fetched page is passed straight to the view as it.
     */
    fun getHealthBodyCheck(pageNum: Int, pageSize: Int, userId: String) {
        submit(mRespository.getHealthBodyCheck(pageNum, pageSize, userId),
                DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getHealthBodyCheck(it)
                }
        )
    }

    /**
     * Although the method is named for operation records, it calls saveHealthBodyCheck, and the
     * empty observer reports success without a payload.
     */
    fun saveHealthOperationRecord(req: AddCheckupReportReq) {
        submit(mRespository.saveHealthBodyCheck(req),
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.saveHealthBodyCheckSuccess()
                }
        )
    }

    /**
     * Deletes by id and likewise signals only success, through deleteHealthBodyCheckSuccess.
     */
    fun deleteHealthOperationRecord(id: Long) {
        submit(mRespository.deleteHealthBodyCheck(id),
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.deleteHealthBodyCheckSuccess()
                }
        )
    }
}
