/*
 * View contract that receives a MedicineInfo with an integer type, plus a bare signal after a
 * delete succeeds.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineInfo

interface IMedicineDetailView : BaseView {
    fun achieveMedicineDetail(medicineInfo: MedicineInfo, medicineType: Int)
    fun deleteSuccess()
}
