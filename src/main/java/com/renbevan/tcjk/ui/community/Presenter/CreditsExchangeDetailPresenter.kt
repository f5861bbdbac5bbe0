/*
 * Loads one points product's detail and the user's default address, and submits an exchange
 * request. Each repository call is handed to submit with an observer whose callback forwards the
 * outcome to the bound ICreditsExchangeDetailView. The three calls share only the lazily built
 * repository and do not depend on each other, and no order between them is enforced here.
 */
package com.renbevan.tcjk.ui.community.Presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ExchangeProductReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.OrderDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 积分商品-详情页Presenter
 */
class CreditsExchangeDetailPresenter(activity: BaseActivity) :
    BaseActivityPresenter<ICreditsExchangeDetailView>(activity) {

    /**
     * Built on first use, so one repository instance serves every request this presenter makes.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun getPointProductDetail(id: String) {
        submit(
            healthyService.getPointProductDetail(id),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getPointProductDetail(it)
            })
        )
    }

    fun getDefaultAddress() {
        submit(
            healthyService.getDefaultAddress(),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getDefaultAddress(it)
            })
        )
    }

    fun exchangeProduct(exchangeProductReq:ExchangeProductReq) {
        submit(
            healthyService.exchangeProduct(exchangeProductReq),
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.exchangeProductReq()
            })
        )
    }

}
