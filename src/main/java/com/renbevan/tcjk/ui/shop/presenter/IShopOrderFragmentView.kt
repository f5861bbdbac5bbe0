/*
 * Callbacks a fragment implements to receive order-list results. Every method has an empty default
 * body, so an implementer overrides only what it needs, and position arguments identify the
 * affected list row.
 */
package com.renbevan.tcjk.ui.shop.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes

interface IShopOrderFragmentView : BaseView {
    fun shopGetOrderList(res: List<ShopGetOrderDetailsRes>?) {}
    fun shopGetOrderDetails(res:ShopGetOrderDetailsRes,way:String,position:Int) {}
    fun shopCancelOrder(position:Int){}
    fun shopSureReceive(position:Int){}
    fun shopDeleteOrder(position:Int){}
    fun setVisibility(type:Int?){}
}
