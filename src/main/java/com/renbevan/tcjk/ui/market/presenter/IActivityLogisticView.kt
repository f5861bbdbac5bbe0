/*
 * Callback for a logistics view; the empty default lets an implementer skip it.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.LogisticRes3

interface IActivityLogisticView:BaseView {
    fun getLogistics(res:LogisticRes3){

    }
}
