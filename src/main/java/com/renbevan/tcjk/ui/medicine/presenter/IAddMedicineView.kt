package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IAddMedicineView: BaseView {
    /**
     * The default body is empty, so implementers need not override it.
     */
    fun addStockMedicineSuccess(){
        //添加库存药品成功
    }
}
