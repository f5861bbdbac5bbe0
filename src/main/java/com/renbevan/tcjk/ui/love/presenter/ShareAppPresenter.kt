/*
 * Requests the share invitation URL from HealthyRepository and hands the result to the attached
 * IShareView through its getShareInvitationUrl callback. The repository is created on first use.
 */
package com.renbevan.tcjk.ui.love.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.repository.healthy.HealthyRepository

class ShareAppPresenter(activity: BaseActivity) : BaseActivityPresenter<IShareView>(activity) {

    private val healthyServiceImpl by lazy {
        HealthyRepository()
    }

    fun getShareInvitationUrl() {
        // mContext is cast to Activity, so this presenter must be built from an Activity. The
        // lambda forwards the value it receives to the view.
        healthyServiceImpl.getShareInvitationUrl().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getShareInvitationUrl(it)
        })
    }
}
