/*
 * Presenter for a single medicine box: each method sends one HealthyRepository request through
 * submit and hands the result to an IMedicineBoxDetailView callback. Every request casts mContext
 * to Activity, so the presenter must be built with an Activity-backed BaseActivity or the cast
 * throws.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo
import com.renbevan.provider.repository.healthy.HealthyRepository

class MedicineBoxDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<IMedicineBoxDetailView>(activity) {

    /**
     * Created on the first request, then shared by every method in this presenter.
     */
    private val healthyServiceImpl: HealthyRepository by lazy { HealthyRepository() }

    fun fetchFamilyList(editId: Long, id: String) {
        // The lambda receives the fetched MedicineBoxInfo; on error the base handling still runs
        // through super before the view gets fetchMedicineBoxError.
        submit(healthyServiceImpl.fetchMedicineBox(editId, id), object : DefaultObserver<MedicineBoxInfo>(mContext as Activity, lifecycleProvider, mRootView, { mRootView.fetchMedicineBox(it) }) {
            override fun onErrorMessage(errorMessage: String) {
                super.onErrorMessage(errorMessage)
                mRootView.fetchMedicineBoxError()
            }
        })
    }

    fun notifyMedicineBox(timeCode: String, editId: Long, id: String) {
        submit(healthyServiceImpl.notifyMedicineBox(timeCode, editId, id), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, { mRootView.notifyMedicineBoxSuccess() }))
    }

    fun bindMedicineBoxNotify(timeCode: String, editId: Long, id: String) {
        // Bind and unbind differ only in the last argument to bindingMedicine, 2 here and 5 in
        // unBindMedicineBoxNotify, with timeCode, editId and id passed on unchanged.
        submit(healthyServiceImpl.bindingMedicine(timeCode, editId, id, 2), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, { mRootView.notifyMedicineBoxBinding() }))
    }

    fun unBindMedicineBoxNotify(timeCode: String, editId: Long, id: String) {
        // Completion of this request is reported to the view through notifyMedicineBoxFailed.
        submit(healthyServiceImpl.bindingMedicine(timeCode, editId, id, 5), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, { mRootView.notifyMedicineBoxFailed() }))
    }

}
