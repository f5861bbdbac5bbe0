/*
 * View contract for a medicine source list and a delete result. Both methods have empty defaults,
 * so either may be overridden on its own.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicinesSourceList

interface IMedicineDisplayView : BaseView {
    fun updateMedicineList(it: MedicinesSourceList) {}
    fun deleteMedicineSuccessit() {}
}
