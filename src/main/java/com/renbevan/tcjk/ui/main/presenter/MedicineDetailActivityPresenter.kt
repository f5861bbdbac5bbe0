/*
 * Fetches a medicine's detail and its recommendation list through a lazily created
 * HealthyRepository and forwards each successful result to the IMedicineDetailView. Each method
 * builds an observable and hands it to submit with a DefaultObserver bound to the activity's
 * lifecycle provider and the root view. The two requests share no state, so they can run in any
 * order.
 */
package com.renbevan.tcjk.ui.main.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.main.view.IMedicineDetailView

class MedicineDetailActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<IMedicineDetailView>(activity) {
    /**
     * Created on first use and then reused by both requests.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getMedicineDetail(medicineId: String) {
        val observable = healthyService.getMedicineDetail(medicineId)
        // mContext is cast to Activity for the observer, which throws if the context is not an
        // Activity.
        submit(observable, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getMedicineDetail(it)
        }))
    }

    /**
     * mId may be null and is passed through to the repository as is, together with the paging
     * values.
     */
    fun getMedicalRecommend(mId: String?, pageNum: Int, pageSize: Int) {
        val observable = healthyService.getMedicalRecommend(mId, pageNum, pageSize)
        submit(observable, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getMedicalRecommend(it)
        }))
    }
}
