/*
 * Loads a page of points products and the points information for a family. Each repository call is
 * sent through submit with a DefaultObserver whose callback hands the result to
 * ICreditsExchangeView. The two requests are independent and neither reads the other's result.
 */
package com.renbevan.tcjk.ui.community.Presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.data.healthy.response.PointsListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 积分商品兑换
 */
class CreditsExchangePresenter(activity: BaseActivity) :
    BaseActivityPresenter<ICreditsExchangeView>(activity) {

    private val healthyService by lazy { HealthyRepository() }


    fun getPointsProductList(pageNum: Int,pageSize: Int) {
        // mContext is cast to Activity for the observer, so the cast throws ClassCastException if
        // mContext is not an Activity.
        submit(
                healthyService.getPointsProductList(pageNum,pageSize),
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.getPointsProductList(it)
                })
        )
    }

    fun getPointsMessage(familyId: String) {
        submit(
                healthyService.getPointsMessage(familyId),
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.getPointsMessage(it)
                })
        )
    }

}
