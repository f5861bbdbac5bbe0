/*
 * View contract for a first-dosage flow. It receives a category list, a recommendation list, a
 * signal that the first dosage was set, and a list of strings.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineTypeRes

interface IFirstDosageView : BaseView {
    fun updateCategoryList(it: ArrayList<MedicineTypeRes>)
    fun updateRecommend(it: ArrayList<MedicineDosageEntity>)
    fun updateSetFirstDosage()
    /**
     * The list parameter is nullable, so implementations must handle a null argument.
     */
    fun downNumber(it: ArrayList<String>?)
}
