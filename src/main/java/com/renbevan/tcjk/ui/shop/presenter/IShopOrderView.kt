/*
 * Callbacks through which presenters hand single-order results to a view: details, submission,
 * payment, cancellation, receipt confirmation, deletion, logistics and family member lists. Every
 * method has an empty default body, so a view overrides only the callbacks its screen uses.
 */
package com.renbevan.tcjk.ui.shop.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderListRes
import com.renbevan.provider.data.healthy.response.ShopLogisticsRes

import java.util.ArrayList

interface IShopOrderView : BaseView {
    fun shopGetOrderList(res: ShopGetOrderListRes) {}
    fun shopGetOrderDetails(res: ShopGetOrderDetailsRes) {}
    fun shopSubmitOrder(res: ShopCreateOrderRes) {}
    /**
     * The payment result arrives as a plain String rather than a typed response.
     */
    fun shopPayOrder(res: String) {}
    fun shopCancelOrder(){}
    fun shopSureReceive(){}
    fun shopRefusePay() {}
    fun shopDeleteOrder() {}
    fun updataOrderState(state:Int) {}
    fun shopGetLogisticInfo(res: ShopLogisticsRes) {}
    /**
     * The list is nullable, so implementers must handle a null list as well as an empty one.
     */
    fun updateFamilyItemList(list:ArrayList<FamilyMemberShipItem>?) {}
    fun checkOrderStatus(res: ShopGetOrderDetailsRes,way:String) {}
}
