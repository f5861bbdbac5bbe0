/*
 * Order-related view callbacks on BaseView, all with empty default bodies so an implementer can
 * pick the ones it handles.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import java.util.ArrayList

interface IMarketOrdersView: BaseView{
    fun getMedicineOrders(res: MedicineListRes) {}
    fun selectEshopMedicineSell(res: OrderLisrRes) {}
    /**
     * These four take no arguments, so they can only report that an action happened, not any
     * returned data.
     */
    fun cancelOrder() {}
    fun confirmReceived(){}
    fun deleteOrder(){}
    fun refusePay(){}
    fun selectEshopItem(res: SelectedItemRes) {}
    fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>) {}
    fun createOrder(res: CreateOrderRes){}
}
