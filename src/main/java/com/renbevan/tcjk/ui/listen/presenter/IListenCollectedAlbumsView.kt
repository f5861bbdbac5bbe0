/*
 * View callbacks a collected-albums presenter uses to redraw its list and switch the empty state.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

//栏目专辑
interface IListenCollectedAlbumsView : BaseView {

    fun refreshDataView()

    /**
     * 空内容 0 -> 无内容  1 -> 有内容
     */
    fun setVisibility(type: Int?)
}
