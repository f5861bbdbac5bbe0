/*
 * Results InfoConfirmPresenter pushes to its view; none of the five methods has a default body, so
 * every implementer must define them all.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ActiveCreateOrderRes
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes

interface IInfoConfirmView : BaseView {

    fun updataTopEgith(res: List<ActiveDoneeRes>)

    fun updataCheckPay()

    fun updataCreateOrder(res: ActiveCreateOrderRes)

    fun updataCountWithOutGive(num: Int)

    fun updataOrderState(state: Int)

}
