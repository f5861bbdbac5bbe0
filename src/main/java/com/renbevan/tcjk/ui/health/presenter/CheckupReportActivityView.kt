/*
 * Callbacks for a checkup report screen: a loaded list of body-check records, plus save and delete
 * success, each with an empty default body so implementers override only what they use.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.partner.response.DataListRes

interface CheckupReportActivityView : BaseView {
    fun getHealthBodyCheck(res: DataListRes<HealthBodyCheckRes>){}

    fun saveHealthBodyCheckSuccess(){}

    fun deleteHealthBodyCheckSuccess(){}
}
