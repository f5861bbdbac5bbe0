/*
 * Handles the remaining-medication part of the medicine detail screen: marking a dose taken,
 * ending a plan, loading a plan's doses for a time, and checking whether a dose may be delayed.
 * Each call submits one healthy-service request with an observer tied to the activity, its
 * lifecycle provider and the view, then reports through a single view callback. Values the view
 * needs back, such as the operate id, the end flag and the list position, come from the caller's
 * arguments rather than from a response.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EndTakeMedicineReq
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.data.partner.request.NextNoticeReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * description  : 药品详情 剩余用药
 */
class RemainEatMedicinePresenter(activity: BaseActivity) : BaseActivityPresenter<IRemainEatMedicineView>(activity) {
    private val healthyService by lazy { HealthyServiceImpl() }
    fun takeMedicine(takeMedicineReq: TakeMedicineReq) {
        submit(
            healthyService.takeMedicine(takeMedicineReq),
            DefaultEmptyObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView
            ) {
                // The empty observer carries no response body, so the view gets the operate id
                // from the request itself, converted with toInt.
                mRootView.onTakeMedicineOperateSuccess(takeMedicineReq.operateId.toInt())
            })
    }

    fun endTakeMedicine(endTakeMedicineReq: EndTakeMedicineReq, isEnd: Boolean) {
        // isEnd is not part of the request; it is only forwarded to the view when the observer
        // calls back.
        submit(healthyService.endTakeMedicine(endTakeMedicineReq), DefaultEmptyObserver(
            mContext as Activity,
            lifecycleProvider,
            mRootView
        ) { mRootView.onEndTakeMedicineSuccess(isEnd) })
    }

    //获取用药详情
    fun getPlanDetails(appMedicationTime: String, medicationPlanId: String) {
        submit(
            healthyService.getPlanDetails(appMedicationTime, medicationPlanId),
            DefaultObserver<ArrayList<TakeMedicineRes>>(
                mContext as Activity,
                lifecycleProvider,
                mRootView
            ) {
                mRootView.setPlanDetail(it)
            })
    }

    /**
     * 是否允许延迟用药
     */
    fun judgeNextMedicationTime(nextNoticeReq: NextNoticeReq, position:Int) {
        submit(
            healthyService.judgeNextMedicationTime(nextNoticeReq),
            DefaultEmptyObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView
            ) {
                // The position is echoed back so the view knows which list item the delay check
                // belongs to.
                mRootView.onIsPossibleDelay(position)
            })
    }
}
