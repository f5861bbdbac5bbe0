/*
 * Declares a view contract for a remind list, notice-state updates, an update failure and a delay
 * success. Every method has an empty default body.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.provider.data.partner.response.DataListRes

interface MedicineUsageRemindFragmentView : BaseView {
    fun updateRemindList(data: DataListRes<MedicineRemindRes>) {

    }

    /**
     * isSuccess is nullable, so an override must handle null apart from true and false.
     */
    fun updateNoticeState(isSuccess: Boolean?, status: Int) {

    }

    fun onUpdateFalse() {

    }

    fun delayMedicineSuccess() {

    }
}
