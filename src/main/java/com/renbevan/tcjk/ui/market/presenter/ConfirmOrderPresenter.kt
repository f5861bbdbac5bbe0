/*
 * Drives the order-confirmation screen. Each public method sends one request through
 * HealthyRepository: default address, freight, item status, current prices or order creation. It
 * passes the observable to submit with a DefaultObserver, and that observer forwards the result to
 * the matching IConfirmOrderView callback on mRootView. The methods share only the lazily built
 * repository and the base presenter's context, lifecycle provider and view, and the code requires
 * no call order between them. Only checkStatus and createOrder change the observer's behaviour,
 * and createOrder turns code 418 into a price-change callback.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.toast.ToastUtils

class ConfirmOrderPresenter(activity: BaseActivity): BaseActivityPresenter<IConfirmOrderView>(activity){

    /**
     * Built on first use, then reused by every request this presenter makes.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getDefaultAddress() {
        val observable = healthyService.getDefaultAddress()
        // Every method casts mContext to Activity, so the presenter needs an Activity context, or
        // the cast throws. The lambda receives the response and hands it to the view unchanged.
        observable.submit(DefaultObserver<DefaultAddressRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getDefaultAddress(it)
        }))
    }

    fun getFreight(freightReq: FreightReq) {
        val observable = healthyService.getFreight(freightReq)
        // Freight comes back as a bare Float and goes to the view as is.
        observable.submit(DefaultObserver<Float>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getFreight(it)
        }))
    }

    fun checkStatus(freightReq: FreightReq) {
        val observable = healthyService.checkStatus(freightReq)
        observable.submit(object :DefaultObserver<List<CheckStatusRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.checkStatus(it)
        }){
            // Sends the observer's null-data hook to its own view callback, so the view can tell
            // an empty status answer apart from a list.
            override fun onDataNull() {
                mRootView.checkStatusNull()
            }
        })
    }

    fun createOrder(createOrderReq: CreateOrderReq) {
        val observable = healthyService.createOrder(createOrderReq)
        observable.submit(object : DefaultObserver<CreateOrderRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.createOrder(it)
        }){
            override fun onErrorMessage(errorMessage: String) {
                // Error messages are deliberately not shown here
            }

            // A code that does not take the success path arrives here. Code 418 makes the view
            // handle a price change, and any other code shows a fixed failure toast.
            override fun onOtherCode(code: Int, data: CreateOrderRes?) {
                when (code) {
                    418 -> mRootView.priceChange()
                    else -> ToastUtils.show("出了点问题，下单失败啦")
                }
            }
        })
    }

    fun selectPricesByIds(changePriceReq: ChangePriceReq) {
        val observable = healthyService.selectPricesByIds(changePriceReq)
        // The price list goes to the view without any checking or change here.
        observable.submit(DefaultObserver<List<ChangePriceRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.selectPricesByIds(it)
        }))
    }
}
