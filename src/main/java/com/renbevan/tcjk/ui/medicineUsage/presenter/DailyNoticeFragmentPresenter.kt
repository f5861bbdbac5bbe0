/*
 * Fetches one day's notice list and changes a notice's state through HealthyRepository, handing
 * each result to DailyNoticeFragmentView via submit and a DefaultObserver bound to the fragment's
 * context, lifecycle provider and view.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.medicineUsage.view.DailyNoticeFragmentView

class DailyNoticeFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<DailyNoticeFragmentView>(fragment) {

    /**
     * Built on first use, so one repository serves every call this presenter makes.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getNoticeList(date: String) {
        submit(healthyService.getNoticeList(date),
            DefaultObserver(mContext , lifecycleProvider, mRootView, {
                mRootView.getNoticeList(it)
            }))
    }

    fun updateNoticeState(request: UpdateNoticeReq, reminderTime: String?) {
        submit(healthyService.updateNoticeState(request),
            DefaultObserver(mContext , lifecycleProvider, mRootView, {
                // The request and reminderTime are passed back with the result so the view can
                // tell which notice changed.
                mRootView.updateNoticeState(request, it, reminderTime)
            }))
    }
}
