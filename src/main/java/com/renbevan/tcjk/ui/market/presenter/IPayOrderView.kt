/*
 * Single view callback on BaseView that receives a string result.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IPayOrderView: BaseView {
    fun payOrder(res: String) {}
}
