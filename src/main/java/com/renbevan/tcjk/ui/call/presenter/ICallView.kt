package com.renbevan.tcjk.ui.call.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.connect.response.CallLineUpOverRes

interface ICallView : BaseView {
    fun onConnectSuccess()
    /**
     * imUserId may be null, so implementations must handle a refusal without an IM user id.
     */
    fun onRefuse(imUserId: String?)
    fun onTransfer(
        type: Int,
        number: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?
    )

    /**
     * Receives null when there is no queue data, so implementations must check before reading it.
     */
    fun updataLineUp(data: CallLineUpOverRes?)
}
