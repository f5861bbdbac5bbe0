/*
 * Declares a view contract that receives a family medicine list; overriding it is optional because
 * the default body is empty.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes

interface ChooseMedicineFragmentView : BaseView {
    fun getFamilyMedicineList(res: List<FamilyMedicineListRes>) {

    }
}
