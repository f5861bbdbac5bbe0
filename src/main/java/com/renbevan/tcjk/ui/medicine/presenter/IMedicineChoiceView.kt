/*
 * Single callback that hands an ArrayList of MedicineEntity items to the view.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineEntity

interface IMedicineChoiceView : BaseView {
    fun updateMedicineList(it: ArrayList<MedicineEntity>)
}
