/*
 * Contract a view implements to receive a plan's detail list, a position for delay checks, and end
 * or operate results.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.TakeMedicineRes

interface IRemainEatMedicineView : BaseView {

    fun setPlanDetail(data: MutableList<TakeMedicineRes>)

    fun onIsPossibleDelay(position: Int)

    fun onEndTakeMedicineSuccess(isEnd: Boolean)

    fun onTakeMedicineOperateSuccess(operateId: Int)

}
