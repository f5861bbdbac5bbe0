/*
 * Drives the medicine-reminder fragment by loading a page of reminders, changing a reminder's
 * notice state and postponing a planned dose. Each call sends one HealthyRepository request
 * through submit, with an observer tied to the fragment's lifecycleProvider and mRootView. Each
 * call then reports back through a matching view callback. The calls are independent, and the only
 * state kept is the lazily created repository.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRemindFragmentView

class MedicineUsageRemindFragmentPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<MedicineUsageRemindFragmentView>(fragment) {
    private val healthyService by lazy { HealthyRepository() }

    fun getRemindList(type: Int, pageNum: Int, pageSize: Int) {
        (healthyService.getMedicineReminds(type, pageNum, pageSize) submit DefaultObserver(
            mContext,
            lifecycleProvider,
            mRootView
        ) {
            mRootView.updateRemindList(it)
        })
    }

    /**
     * status is not sent to the server; it is handed back to the view with the Boolean result, so
     * the view knows which state was requested.
     */
    fun updateNoticeState(request: UpdateNoticeReq, status: Int) {
        (healthyService.updateNoticeState(request) submit object : DefaultObserver<Boolean>(
            mContext,
            lifecycleProvider,
            mRootView,
            {
                mRootView.updateNoticeState(it, status)
            }) {
            override fun onOtherCode(code: Int, data: Boolean?) {
                // Only code -1 reaches onUpdateFalse; this override does not call the base
                // handler, so other non-success codes get no view callback here.
                if (code == -1) {
                    mRootView.onUpdateFalse()
                }
            }
        })
    }

    /**
     * 延时用药
     */
    fun delayMedicinePlan(delay: Int, medicationPlanId: Long, planDetailId: Long) {
        (healthyService.delayMedicinePlan(delay, medicationPlanId, planDetailId) submit DefaultEmptyObserver(
            mContext,
            lifecycleProvider,
            mRootView
        ) {
            mRootView.delayMedicineSuccess()
        })
    }
}
