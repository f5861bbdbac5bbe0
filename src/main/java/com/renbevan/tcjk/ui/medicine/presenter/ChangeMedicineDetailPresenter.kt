/*
 * Fetches one change-medicine order's detail by its id through the healthy service and passes the
 * result to the bound view; the request is subscribed with a DefaultObserver tied to the
 * presenter's lifecycle provider.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * The view type is fixed to IChangeMedicineOrderDetailView, so mRootView must implement it.
 */
class ChangeMedicineDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<IChangeMedicineOrderDetailView>(activity){
    /**
     * Lazy, so the service is built on the first request and reused after that.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * 换药订单详情
     */
    fun getChangeMedicineOrderDetail(replaceOrderId: String) {
        // The result reaches the view only through onSuccess, so a null or failed response
        // never calls getChangeMedicineOrderDetail.
        healthyService.getChangeMedicineOrderDetail(replaceOrderId)
            .submit(
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                    onSuccess = {
                        mRootView.getChangeMedicineOrderDetail(it)
                    })
            )
    }
}
