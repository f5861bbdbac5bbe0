/*
 * Backs a screen that loads the list of change/return medicine types and queries target medicines
 * filtered by type and size, with paging. Each call is an independent request whose success goes
 * to its own view callback.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * 换药  医嘱
 */
class ChangeMedicinePresenter(activity: BaseActivity) : BaseActivityPresenter<IChangeMedicineView>(activity) {
    /**
     * One lazily created service instance serves both requests.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * 查询换药/退药类型列表
     */
    fun getTargetMedicineType() {
        healthyService.getTargetMedicineType()
            .submit(
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                    onSuccess = {
                        mRootView.getTargetMedicineTypeList(it)
                    })
            )
    }

    /**
     * Every argument is nullable and passed through as is, so what a null filter means is decided
     * by the service.
     */
    fun getMedicineTarget(typeCode:String?,size:String?,pageNum:Int?,pageSize:Int?){
        healthyService.getMedicineTarget(typeCode,size, pageNum, pageSize)
            .submit(
                DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                    onSuccess = {
                        mRootView.getTargetMedicineList(it)
                    })
            )
    }
}
