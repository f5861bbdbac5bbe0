/*
 * Declares a view contract for plan detail, discontinuing and deleting.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanDetailRes

interface MedicineUsagePlanDetailActivityView : BaseView {

    /**
     * This is the only method here without a default body, so every implementer must override it.
     */
    fun getPlanDetail(data: MedicineUsagePlanDetailRes)

    fun discontinueSuccess(data: Any?) {

    }

    fun deletePlanSuccess(data: Any?) {

    }
}
