/*
 * Callbacks for the order history screen. Confirming receipt has an empty default, but the order
 * page does not.
 */
package com.renbevan.tcjk.ui.community.Presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.OrdersLisrRes

/**
 * 积分商品-历史订单接口
 */
interface ICreditsExchangeHistoryView : BaseView {

    fun getOrderByByAccount(res: OrdersLisrRes)

    fun updateByOrderNum() {}

}
