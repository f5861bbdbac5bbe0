/*
 * Drives the medicine notice screen. Each method wraps one HealthyRepository call in submit and a
 * DefaultObserver tied to the activity, its lifecycle provider and the view, then reports the
 * outcome to MedicineUsageNoticeActivityView. The update, discontinue and delay calls also
 * override onOtherCode so that a code of -1 reaches its own failure callback on the view. The
 * other calls rely only on the observer's default handling.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageNoticeActivityView
import okhttp3.RequestBody

class MedicineUsageNoticeActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<MedicineUsageNoticeActivityView>(activity) {

    /**
     * Created lazily on the first request and then reused by every method.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getNoticeDetail(planId: String, num: String) {
        submit(healthyService.getNoticeDetail(planId, num),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getNoticeDetail(it)
            }))
    }

    fun getNotices(requestBody: RequestBody) {
        submit(healthyService.getNotices(requestBody),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getNoticesDetail(it)
            }))
    }

    fun updateNoticeState(request: UpdateNoticeReq, status: Int) {
        submit(healthyService.updateNoticeState(request),
            object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
                // The status argument is never sent to the server; it is handed back with the
                // result so the view knows which state it asked for.
                mRootView.updateNoticeState(it, status)
            }){
                override fun onOtherCode(code: Int, data: Boolean?) {
                    // Only -1 is forwarded to the view; any other non-success code is ignored by
                    // this override.
                    if (code == -1){
                        mRootView.onUpdateFalse()
                    }
                }
            })
    }

    fun discontinuePlan(planId: String, reason: String) {
        submit(healthyService.discontinuePlan(planId, reason),
            object : DefaultObserver<Any>(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.discontinueSuccess(it)
            }){
                override fun onOtherCode(code: Int, data: Any?) {
                    if (code == -1){
                        mRootView.discontinueFail()
                    }
                }
            })
    }

    fun delayMedicinePlan(delay: Int, medicationPlanId: Long, planDetailId: Long) {
        submit(healthyService.delayMedicinePlan(delay, medicationPlanId, planDetailId),
            object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.delayMedicineSuccess()
            }){
                override fun onOtherCode(code: Int) {
                    if (code == -1){
                        mRootView.delayMedicineFail()
                    }
                }
            })
    }

    fun getMedicineNotices(userId: String?, remindTime: String?) {
        // A null remindTime is sent as an empty string rather than as null, while userId is passed
        // through unchanged.
        submit(healthyService.getMedicineNotices(userId, remindTime?:""),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getMedicineNotices(it)
            }))
    }

}
