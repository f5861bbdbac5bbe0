/*
 * Callbacks the operation-record presenter calls on its view after fetch, save and delete.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Every method has an empty default body, so a view overrides only the callbacks it handles.
 */
interface OperationRecordActivityView : BaseView {
    fun getHealthOperationRecord(res: DataListRes<HealthOperationRes>) {}
    fun saveOpetationRecordSuccess(){}
    fun deleteOpetationRecordSuccess(){}
}
