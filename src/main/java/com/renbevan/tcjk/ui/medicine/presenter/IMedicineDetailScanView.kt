/*
 * Single callback that delivers a MedicineInfo to the view, with no type argument.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineInfo

interface IMedicineDetailScanView : BaseView{
    fun achieveMedicineDetail(medicineInfo: MedicineInfo)
}
