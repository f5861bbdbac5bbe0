/*
 * Runs the logout and account-cancellation requests for the settings screen and reports each
 * result back to the ISettingView. Each call goes through submit with an observer bound to the
 * activity's lifecycle provider and root view.
 */
package com.renbevan.tcjk.ui.setting.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CancelAccountReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.impl.CommonServiceImpl

class SettingPresenter(activity: BaseActivity) : BaseActivityPresenter<ISettingView>(activity){
    /**
     * Created on first use, so a presenter that never cancels an account never builds the
     * repository.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }
    private val commonService by lazy {
        CommonServiceImpl()
    }
    fun logout(){
        submit(commonService.logout(), DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.logoutSuccess()
        })
    }

    fun cancellationAccount(req: CancelAccountReq){
        // The observer's value is the Boolean the view receives as res.
        submit(healthyService.cancellationAccount(req), DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.cancellationAccount(it)
        })
    }

}
