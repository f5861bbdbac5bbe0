/*
 * Declares after-sale view callbacks. Their empty default bodies let an implementer override only
 * what its screen needs.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.GetSaleDetail

interface IAfterSaleView:BaseView {
    fun fillOrderNumber(){

    }
    fun getSaleDetail(res:GetSaleDetail){

    }
}
