/*
 * Fragment presenter for a list of activity orders. It loads a page of orders and confirms receipt
 * of one. Each request goes through a lazily created HealthyRepository, and the result is passed
 * to the IAcitityOrdesView callback of the same name.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.SureReceiveReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class AcitivityOrdersPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IAcitityOrdesView>(fragment) {

    private val healthyService by lazy {
        HealthyRepository()
    }
    /**
     * All four arguments go to the repository unchanged, and this presenter keeps no paging state,
     * so the caller tracks pageNum.
     */
    fun getActivityList(giveId:String,pageNum:Int,pageSize:Int,payId:String){
        healthyService.getActivityList(giveId,pageNum,pageSize,payId).submit(
            DefaultObserver(mContext,lifecycleProvider,mRootView){
                mRootView.getActivityList(it)
            }
        )
    }
    fun sureReceive(sureReceiveReq: SureReceiveReq){
        healthyService.sureReceive(sureReceiveReq).submit(
            DefaultEmptyObserver(mContext,lifecycleProvider,mRootView){
                mRootView.sureReceive()
            }
        )
    }
}
