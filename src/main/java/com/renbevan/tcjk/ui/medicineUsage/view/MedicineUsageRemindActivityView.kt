/*
 * Declares a view contract that takes a message count; overriding it is optional.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView

interface MedicineUsageRemindActivityView : BaseView {
    fun getMedicineMessageCount(count: Int) {
    }
}
