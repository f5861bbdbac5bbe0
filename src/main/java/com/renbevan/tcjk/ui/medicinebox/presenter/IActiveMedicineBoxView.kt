/*
 * Callbacks the active medicine box presenter fires with each response, one callback per request.
 * Each has an empty default body, so an implementing screen overrides only the ones it needs.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.KitStatusRes

import java.util.ArrayList

interface IActiveMedicineBoxView : BaseView {
    fun successUpdate(it : ActiveMedicineRes){}
    fun getMedicineConnectionStatus(info:KitConnectionStatusRes){}
    fun getKitTemperatureHumidity(info:KitStatusRes){}
    fun getClassification(list: ArrayList<DrugClassificationRes>){}

}
