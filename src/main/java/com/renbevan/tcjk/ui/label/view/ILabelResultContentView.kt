/*
 * Receives pages of label-matched content from LabelResultContentPresenter. The empty default body
 * makes overriding optional.
 */
package com.renbevan.tcjk.ui.label.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.partner.response.DataListRes

interface ILabelResultContentView : BaseView {
    fun getContentByLabel(contents: DataListRes<ContentBaseEntity>){}
}
