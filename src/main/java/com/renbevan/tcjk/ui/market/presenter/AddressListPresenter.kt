/*
 * Loads the address list and marks one address as the default, each through the healthy
 * repository, and forwards the outcome to IAddressView. The list arrives as List<AddressListRes>
 * via DefaultObserver. Setting the default uses DefaultEmptyObserver, so the view is only told
 * that it succeeded. IAddressView is shared with AddAddressPresenter, so each presenter calls only
 * part of that interface.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.SetAddressReq
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class AddressListPresenter (activity: BaseActivity) : BaseActivityPresenter<IAddressView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getAddressList() {
        healthyService.getAddressList().submit(DefaultObserver<List<AddressListRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getAddressList(it)
        }))
    }

    fun setDefaultAddress(setAddressReq: SetAddressReq) {
        healthyService.setDefaultAddress(setAddressReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.setDefaultAddress()
        }))
    }
}
