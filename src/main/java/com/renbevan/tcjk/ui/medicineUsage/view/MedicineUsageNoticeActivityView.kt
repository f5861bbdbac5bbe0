/*
 * Declares a view contract for notice-state updates, detail and notice loading, discontinuing and
 * delaying. Discontinuing and delaying each have a success method and a failure method. Every
 * method has an empty default body, so implementers override only what they need.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeDetailRes

interface MedicineUsageNoticeActivityView : BaseView {

    /**
     * isSuccess is nullable, so null is a third outcome beside true and false.
     */
    fun updateNoticeState(isSuccess: Boolean?, status: Int) {

    }

    fun getNoticesDetail(data: ArrayList<MedicineUsageNoticeDetailRes>) {

    }

    fun getMedicineNotices(data: ArrayList<MedicineRemindNoticeRes>) {

    }

    fun getNoticeDetail(data: MedicineUsageNoticeDetailRes) {

    }

    fun onUpdateFalse() {

    }

    fun discontinueSuccess(data: Any?) {

    }

    fun discontinueFail() {

    }

    fun delayMedicineSuccess() {

    }

    fun delayMedicineFail() {

    }
}
