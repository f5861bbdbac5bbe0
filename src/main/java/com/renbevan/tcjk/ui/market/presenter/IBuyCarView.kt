/*
 * Declares shopping-cart view callbacks for loading, editing, deleting and adding cart data and
 * for the item count. All have empty defaults.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CheckStatusRes

interface IBuyCarView:BaseView {
    fun editBuyCar(){
    }
    fun deleteBuyCarList(){
    }
    fun getBuyCarList(buyCarListBean:BuyCarListBean){
    }
    fun addBuyCarData(){
    }
    fun getBuyCarCount(number :Long){
    }

    /**
     * Like the same pair in IConfirmOrderView, this lets a presenter report a status list or its
     * absence through separate callbacks.
     */
    fun checkStatus(res: List<CheckStatusRes>) {

    }

    fun checkStatusNull() {

    }
}
