/*
 * Sends remark-name changes to the healthy service and tells the view when they succeed. Both
 * methods pass the service call to submit with a DefaultEmptyObserver bound to the activity, its
 * lifecycle provider and the view, and both end in the same updateRemarkName callback, so the view
 * cannot tell which request finished.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.UpdateFriendRemarkReq
import com.renbevan.provider.data.healthy.request.UpdateRemarkNameReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeRemarkNamePresenter(activity: BaseActivity) : BaseActivityPresenter<IUpdateRemarkNameView>(activity){

    /**
     * Created on first use and then kept for the life of the presenter.
     */
    private val healthyService by lazy {
        HealthyServiceImpl()
    }

    fun updateRemarkName(editId: String, id: String, remarkName: String) {
        submit(healthyService.updateRemarkName(UpdateRemarkNameReq(editId, id, remarkName)),
                DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateRemarkName()
                }))
    }

    /**
     * The caller builds the whole request here, unlike updateRemarkName, which builds it from
     * three strings.
     */
    fun updateImRemarkName(updateFriendRemarkReq: UpdateFriendRemarkReq) {
        submit(healthyService.updateFriendRemarkName(updateFriendRemarkReq),
                DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateRemarkName()
                }))
    }
}
