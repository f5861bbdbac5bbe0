/*
 * Declares a view contract that receives notices by plan in two shapes and the id of a created
 * plan. All three methods default to empty bodies.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithDay
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2

interface SetMedicineUsageActivityView : BaseView {
    fun getNoticeListByPlanId(data: ArrayList<MedicineUsageNoticeWithDay>) {

    }

    /**
     * The id is nullable, so an override must handle null.
     */
    fun createPlanSuccess(data: Long?) {

    }

    fun getNoticeListByPlanId2(data: MedicineUsageNoticeWithPlan2) {

    }
}
