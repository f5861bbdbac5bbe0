/*
 * Displays the receive-order-address layout inside the base MVP activity and adds no behaviour of
 * its own.
 */
package com.renbevan.tcjk.ui.market.activity

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R

class ReceiveOrderAddressActivity:BaseMvpActivity<BasePresenter<BaseView>>() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_receive_order_address
    }
}
