/*
 * Callbacks for the message fragment: a page of health-data messages and confirmation that
 * messages were marked read, both optional through empty defaults.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.partner.response.DataListRes

interface HealthDataMessageFragmentView : BaseView {

    fun updateMessageRead(){}
    fun updateMessageList(data: DataListRes<HealthDataMessage>){}

}
