/*
 * Single callback contract that hands a loaded MedicineAllDetailRes to the implementing view.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes

interface IDrugDetailView:BaseView{
    fun getMedicineDetails(res: MedicineAllDetailRes)
}
