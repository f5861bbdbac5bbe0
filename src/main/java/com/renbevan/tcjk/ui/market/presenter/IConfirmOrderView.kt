/*
 * Lists the callbacks that ConfirmOrderPresenter calls on its view. Every method has an empty
 * default body, so a screen overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes

interface IConfirmOrderView: BaseView {

    fun getDefaultAddress(res: DefaultAddressRes){

    }

    /**
     * Gets the freight amount as the plain Float that the presenter received.
     */
    fun getFreight(res: Float) {

    }

    fun checkStatus(res: List<CheckStatusRes>) {

    }

    /**
     * Called in place of checkStatus when the presenter's observer reports null data.
     */
    fun checkStatusNull() {

    }

    fun selectPricesByIds(res: List<ChangePriceRes>) {

    }

    fun createOrder(res: CreateOrderRes) {

    }

    /**
     * Called by the presenter's createOrder, in place of createOrder(res), when the server answers
     * with code 418.
     */
    fun priceChange(){

    }
}
