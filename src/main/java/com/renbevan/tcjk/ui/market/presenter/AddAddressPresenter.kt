/*
 * Sends address create, read, update and delete requests through the healthy repository and
 * reports each outcome to IAddressView. The three writes use DefaultEmptyObserver, and their
 * callbacks read no response data, so the view only learns that they succeeded. The detail lookup
 * passes its AddressDetailRes through. Every call casts mContext to Activity, which throws if the
 * presenter is bound to anything else.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddAddressReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class AddAddressPresenter (activity: BaseActivity) : BaseActivityPresenter<IAddressView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun addNewAddress(addAddressReq: AddAddressReq) {
        healthyService.addNewAddress(addAddressReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.addNewAddress()
        }))
    }

    fun getAddressDetail(consigneeAddressId: String) {
        healthyService.getAddressDetail(consigneeAddressId).submit(DefaultObserver<AddressDetailRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getAddressDetail(it)
        }))
    }

    fun updateAddress(addAddressReq: AddAddressReq) {
        healthyService.updateAddress(addAddressReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            // The id passed to the view comes from the request that was sent, because the empty
            // observer's callback receives no response body.
            mRootView.updateAddress(addAddressReq.consigneeAddressId)
        }))
    }

    fun deleteAddress(consigneeAddressId: Long?) {
        healthyService.deleteAddress(consigneeAddressId).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            // A null id reaches the view as the text "null", because Kotlin's toString on a null
            // reference returns that string.
            mRootView.deleteAddressSuccess(consigneeAddressId.toString())
        }))
    }
}
