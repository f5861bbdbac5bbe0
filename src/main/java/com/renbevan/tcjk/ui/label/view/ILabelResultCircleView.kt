/*
 * Receives circle pages and circle details from LabelResultCirclePresenter. Both methods have
 * empty default bodies, so implementers override only the callbacks they need.
 */
package com.renbevan.tcjk.ui.label.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.partner.response.DataListRes

interface ILabelResultCircleView : BaseView {
    fun getImGroupByLabel(list: DataListRes<CircleWithTagReq>){}
    fun updateCircleDetail(it: CircleDetailRes) {

    }
}
