/*
 * Two abstract callbacks that every implementing fragment view must supply.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IHuoDongFragmentView : BaseView {

    fun refreshDataView()

    fun setVisibility(type: Int?)

}
