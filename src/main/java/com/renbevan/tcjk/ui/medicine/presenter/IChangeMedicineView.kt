/*
 * View contract that receives two results: one MedicineTargetRes object and a list of
 * TargetMedicineTypeRes entries. Neither method has a default body, so every implementer must
 * provide both.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes

interface IChangeMedicineView : BaseView {
    fun getTargetMedicineList(res: MedicineTargetRes)
    fun getTargetMedicineTypeList(res: List<TargetMedicineTypeRes>)
}
