/*
 * View callbacks a column presenter uses to redraw its list and switch the empty state.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

//更多专辑
interface IListenMoreView : BaseView {

    fun refreshDataView()

    /**
     * 空内容 0 -> 无内容  1 -> 有内容
     */
    fun setVisibility(type: Int?)
}
