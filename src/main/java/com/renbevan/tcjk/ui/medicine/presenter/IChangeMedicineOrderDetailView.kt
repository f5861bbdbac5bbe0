/*
 * Declares the view callback that receives a change-medicine order's detail from its presenter.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes

interface IChangeMedicineOrderDetailView : BaseView {
    /**
     * 换药订单详情
     */
    fun getChangeMedicineOrderDetail(res: ChangeMedicineOrderDetailRes)
}
