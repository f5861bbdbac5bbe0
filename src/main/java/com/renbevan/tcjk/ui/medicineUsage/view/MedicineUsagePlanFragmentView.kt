/*
 * Declares a view contract that receives plans wrapped in DataListRes; overriding it is optional
 * because the default body is empty.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanRes
import com.renbevan.provider.data.partner.response.DataListRes

interface MedicineUsagePlanFragmentView : BaseView {
    fun getPlanList(data: DataListRes<MedicineUsagePlanRes>) {
    }
}
