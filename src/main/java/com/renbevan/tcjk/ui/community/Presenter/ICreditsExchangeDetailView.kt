/*
 * Callbacks the detail presenter invokes. Only the product detail must be implemented, since the
 * address and exchange callbacks default to doing nothing.
 */
package com.renbevan.tcjk.ui.community.Presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.OrderDetailRes

/**
 * 积分商品-详情页接口
 */
interface ICreditsExchangeDetailView : BaseView {

    fun getPointProductDetail(res: OrderDetailRes)

    fun getDefaultAddress(res: DefaultAddressRes) {}

    fun exchangeProductReq() {}


}
