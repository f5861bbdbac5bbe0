/*
 * View contract that receives a MedicineChangeTypeListRes and is told when a medicine list
 * submission succeeds.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes

/**
 * 转药药品列表
 */
interface IMedicineChangeView :BaseView{
    fun getMedicineTypeList(res: MedicineChangeTypeListRes)

    /**
     * Carries no data; it only signals success.
     */
    fun submitMedicineListSuccess()
}
