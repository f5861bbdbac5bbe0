/*
 * Runs two paged medicine lookups against the healthy repository for the add-medicine screen. One
 * searches by coding and sales name. The other fetches details by name for an entry being edited.
 * Each request goes through submit with an observer bound to the activity, its lifecycle provider
 * and the view, and that observer hands the parsed result back to the view.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.data.healthy.response.UseSearchResult
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * description  : 输入关键字，在新增药品页面
 */
class MedicineSearchPresenter(activity: BaseActivity) : BaseActivityPresenter<IMedicineSearchView>(activity) {
    /**
     * Despite its name, this holds a HealthyRepository, which is created lazily on the first
     * request.
     */
    private val healthyService by lazy { HealthyRepository() }
    fun searchMedicine(coding: String, salesName: String, pageNum: Int, pageSize: Int) {
        submit(
            healthyService.searchMedicine(coding, salesName, pageNum, pageSize),
            DefaultObserver<UseSearchResult>(
                mContext as Activity,
                lifecycleProvider,
                mRootView
            ) {
                mRootView.searchMedicine(it)
            })
    }

    fun fetchMedicineDetail(editId: String, drugsName: String, pageNum: Int, pageSize: Int) {
        submit(
            healthyService.fetchMedicineInfoByName(editId, drugsName, pageNum, pageSize),
            object :
                DefaultObserver<DataListRes<MedicineInfo>>(
                    mContext as Activity,
                    lifecycleProvider,
                    mRootView,
                    { mRootView.updateMedicineDetail(it) }
                ) {
                // Replaces the observer's default empty-data handling so the view can react when
                // no medicine matches.
                override fun onDataNull() {
                    mRootView.medicineIsNull()
                }
            })
    }
}
