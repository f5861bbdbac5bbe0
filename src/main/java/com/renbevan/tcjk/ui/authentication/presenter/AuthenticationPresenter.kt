/*
 * Presenter that sends identity-verification requests through HealthyRepository and passes each
 * result to the IAuthView. Both calls go through submit with a DefaultObserver built from the
 * activity, its lifecycle provider and the view.
 */
package com.renbevan.tcjk.ui.authentication.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.AuthenticationRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.repository.healthy.HealthyRepository

class AuthenticationPresenter (activity : BaseActivity) : BaseActivityPresenter<IAuthView>(activity){

    private val healthyServiceImpl : HealthyRepository by lazy { HealthyRepository() }

    /**
     * userId defaults to null and is handed to authen unchanged.
     */
    fun commitAuth(idId: String, name: String, userId: String? = null) {
        submit(healthyServiceImpl.authen(idId, name, userId), object :DefaultObserver<AuthenticationRes>(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                { t: AuthenticationRes -> mRootView.commitAuth(info = t) }
        ){
            // Responses whose code DefaultObserver does not treat as success are still forwarded,
            // with the code and whatever data came back.
            override fun onOtherCode(code: Int, data: AuthenticationRes?) {
                mRootView.commitAuth(code,data)
            }
        })
    }

    fun authentication()  {
        submit(healthyServiceImpl.userIdenAuthenInfo(),DefaultObserver(mContext as Activity,lifecycleProvider,mRootView
        ){t: UserIdenAuthenInfo? ->mRootView.authentication(t)})
    }
}
