/*
 * Presenter for an operation-record screen. Each method calls a repository operation and submits
 * the returned stream with an observer built from the activity, lifecycleProvider and mRootView.
 * The observer's callback passes the outcome to an OperationRecordActivityView method. Fetching
 * passes the page data on, while saving and deleting use DefaultEmptyObserver, so the view only
 * gets a no-argument success call.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddOperationRecordReq

class OperationRecordActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<OperationRecordActivityView>(activity) {
    fun getHealthOperationRecord(pageNum: Int, pageSize: Int, userId:String) {
        // mContext must be an Activity here, or the cast throws ClassCastException before any
        // request is made.
        mRespository.getHealthOperationRecord(pageNum,pageSize, userId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getHealthOperationRecord(it)
        })
    }

    fun saveHealthOperationRecord(req: AddOperationRecordReq) {
        mRespository.saveHealthOperationRecord(req).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.saveOpetationRecordSuccess()
        })
    }

    fun deleteHealthOperationRecord(id:Long) {
        mRespository.deleteHealthOperationRecord(id).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.deleteOpetationRecordSuccess()
        })
    }
}
