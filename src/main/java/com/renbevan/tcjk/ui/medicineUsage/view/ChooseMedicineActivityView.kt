/*
 * Declares a view contract that receives medicine kinds; implementers may ignore the method
 * because its default body is empty.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineKindRes

interface ChooseMedicineActivityView : BaseView {
    fun getMedicineTypes(res: List<MedicineKindRes>) {

    }
}
