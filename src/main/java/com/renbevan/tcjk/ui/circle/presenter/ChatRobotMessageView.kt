/*
 * Callbacks that ChatRobotMessagePresenter fires with its results. Each has an empty default body,
 * so an implementing screen overrides only the ones it needs.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.data.partner.response.DataListRes

interface ChatRobotMessageView : BaseView {

    fun getJPushMessage(data : DataListRes<JPushMessageRes>) {}

    fun updateJPushMessageRead() {}

    fun getAnchorByUserId(data: AnchorStateRes) {}

    fun checkBeforeSpecialCircle(stateCode : Int?) {}
}
