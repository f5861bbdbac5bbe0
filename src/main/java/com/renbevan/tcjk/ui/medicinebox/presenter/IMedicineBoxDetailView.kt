/*
 * Callbacks for a medicine box detail screen, covering binding progress, its outcome and the
 * loaded box, which may arrive as null.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.MedicineBoxInfo

interface IMedicineBoxDetailView : BaseView {
    fun notifyMedicineBoxBinding() {}
    fun notifyMedicineBoxSuccess() {}
    fun notifyMedicineBoxFailed() {}
    fun fetchMedicineBoxError() {}
    fun fetchMedicineBox(medicineBoxInfo: MedicineBoxInfo?) {}
}
