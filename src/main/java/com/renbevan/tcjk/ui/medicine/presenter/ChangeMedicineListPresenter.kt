/*
 * Requests one page of change-medicine orders for a chest code and passes that page to the bound
 * view through the observer's success callback.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeMedicineListPresenter(activity: BaseActivity) : BaseActivityPresenter<IChangeMedicineOrdersView>(activity){
    /**
     * Built lazily on the first list request and reused for later pages.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * 换药订单列表
     */
    fun getChangeMedicineOrders(chestCode: String,pageNum: Int, pageSize: Int) {
        // All three arguments are forwarded unchanged, so the caller chooses the first pageNum and
        // the page size.
        healthyService.getChangeMedicineOrders(chestCode,pageNum, pageSize)
            .submit(
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                    onSuccess = {
                        mRootView.getChangeMedicineOrders(it)
                    })
            )
    }
}
