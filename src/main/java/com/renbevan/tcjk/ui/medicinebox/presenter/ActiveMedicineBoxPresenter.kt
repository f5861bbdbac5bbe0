/*
 * Sends medicine box requests through the health service and hands each result to the bound view.
 * Every method takes the same path: call the service, then submit the returned stream with a
 * DefaultObserver. The observer is built from the context cast to Activity, the lifecycle provider
 * and the view, and on success it forwards the payload to the matching view callback. The four
 * calls are independent and need no particular order.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ActiveChestReq
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

import java.util.ArrayList

class ActiveMedicineBoxPresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<IActiveMedicineBoxView>(activity) {

    /**
     * Created on first use, then shared by all four requests.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun activeMedicineBox(activeChestReq: ActiveChestReq) {
        healthyService.activeMedicineBox(activeChestReq)
            .submit(
                DefaultObserver(
                    mContext as Activity,
                    lifecycleProvider,
                    mRootView
                ) {
                    // Only the success result reaches this lambda; anything else is handled by
                    // DefaultObserver, which also holds the view.
                    mRootView.successUpdate(it)
                })


    }

    //获取药盒连接状态
    fun getMedicineKitConnectionStatus(familyId: String) {
        healthyService.getMedicineConnectionStatus(familyId)
            .submit(
                DefaultObserver(
                    mContext as Activity,
                    lifecycleProvider,
                    mRootView
                ) {
                    mRootView.getMedicineConnectionStatus(it)
                }
            )

    }

    //获取药盒温湿度
    fun getKitTemperatureHumidity(medicinalCode: String) {
        // This request is keyed by the box code, while the connection status request above is
        // keyed by family id.
        healthyService.getKitTemperatureHumidity(medicinalCode)
            .submit(
                DefaultObserver(
                    mContext as Activity,
                    lifecycleProvider,
                    mRootView
                ) {
                    mRootView.getKitTemperatureHumidity(it)
                }
            )

    }

    //获取药品分类信息
    fun getClassification(coding: String, type: String) {
        healthyService.getClassification(coding, type)
            .submit(
                DefaultObserver(
                    mContext as Activity,
                    lifecycleProvider,
                    mRootView
                ) {
                    mRootView.getClassification(it)
                }
            )
    }

}
