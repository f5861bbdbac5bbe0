/*
 * Declares a view contract that receives a plan record; its empty default body makes overriding
 * optional.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineUsageRecordRes

interface MedicineUsageRecordActivityView : BaseView {
    fun getPlanRecord(data: MedicineUsageRecordRes) {
    }
}
