/*
 * Presenter bound to an IProtocolView inside a BaseActivity, holding a HealthyServiceImpl that is
 * created on first access.
 */
package com.renbevan.tcjk.ui.privacy.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ProtocolPresenter(activity: BaseActivity) : BaseActivityPresenter<IProtocolView>(activity){
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun completeInfo() {

    }
}
