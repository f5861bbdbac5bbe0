/*
 * View callbacks on BaseView: a string result and an integer state.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IPayView : BaseView {
    fun activePayOrder(res: String){}
    fun updataOrderState(state: Int){}
}
