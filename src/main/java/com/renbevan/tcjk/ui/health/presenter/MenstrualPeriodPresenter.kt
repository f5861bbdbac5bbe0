/*
 * Fetches period history, saves a period entry and loads adverts through a HealthyRepository,
 * handing each result to an IUpdateRecordView. Each request is submitted with an observer built
 * from the host activity, its lifecycle provider and the view, and the success lambda forwards the
 * payload to the matching view callback.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class MenstrualPeriodPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IUpdateRecordView>(activity) {
    /**
     * Created on first use, so a presenter that never makes a request never builds the repository.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun getAdByCode(code: String){
        healthyService.getAdByCode(code).submit(
            DefaultObserver<List<AdvertiseRes>>(mContext as Activity,lifecycleProvider,mRootView,{
                mRootView.getAdByCode(it)
            }))
    }
    fun fetchMonthPeriod(userId: Long) {
        healthyService.fetchMonthPeriod(userId)
            .submit(object : DefaultObserver<ArrayList<MonthPeriod>>(
                mContext as Activity, lifecycleProvider, mRootView, { mRootView.updateMonthPeriod(it) }
            ) {
                // When the observer reports no data, the view gets monthPeriodIsNull instead of
                // updateMonthPeriod.
                override fun onDataNull() {
                    mRootView.monthPeriodIsNull()
                }
            })
    }

    fun saveMonthPeriod(monthPeriod: MonthPeriod){
        healthyService.saveMonthPeriod(monthPeriod)
            .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView,{
                // The view receives the same MonthPeriod it asked to save, not a copy returned by
                // the server.
                mRootView.saveMonthPeroid(monthPeriod)
            }))
    }

    fun getAdByType(advertType: String){
        healthyService.getAdByType(advertType).submit(
            DefaultObserver<AdvertizimentRes>(mContext as Activity,lifecycleProvider,mRootView,{
                mRootView.getAdByType(it)
            }))
    }

}
