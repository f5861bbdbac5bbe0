/*
 * Declares a single view callback that takes a DataListRes of any element type and does nothing by
 * default.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.partner.response.DataListRes

interface IHealthFilesHistoryView : BaseView {
    fun dealData(list: DataListRes<*>) {

    }
}
