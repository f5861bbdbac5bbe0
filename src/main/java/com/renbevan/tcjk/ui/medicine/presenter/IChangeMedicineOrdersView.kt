/*
 * Declares the view callback that receives one page of change-medicine orders from the list
 * presenter.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes

interface IChangeMedicineOrdersView : BaseView {
    /**
     * 换药订单列表
     */
    fun getChangeMedicineOrders(res: ChangeMedicineOrdersRes)
}
