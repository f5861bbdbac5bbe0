/*
 * Callbacks a call screen implements for connection success, refusal by an IM user, transfer to
 * another doctor or department, and queue updates.
 */
package com.renbevan.tcjk.ui.call.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.connect.response.CallLineUpOverRes

interface ICallView : BaseView {
    fun onConnectSuccess()
    fun onRefuse(imUserId: String)
    fun onTransfer(
        type: Int,
        number: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?
    )

    fun updataLineUp(data: CallLineUpOverRes)
}
