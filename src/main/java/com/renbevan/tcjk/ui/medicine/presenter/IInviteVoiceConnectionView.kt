/*
 * Callback contract for call and order events. Every method has an empty default body, so
 * implementers override only the events they handle.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq

interface IInviteVoiceConnectionView : BaseView {
    fun onOtherDeviceHandle(req: JPushCallbackReq) {}//一个用户登录另一台设备的时候，这台设备上面的操作（即其它设备拨打电话/挂断）
    fun onCancleByCaller(req: JPushCallbackReq) {}//取消拨打电话
    fun onCallChange(req: JPushCallReq) {}//拨打电话、挂断电话
    /**
     * data is nullable, so a missing confirmation result must be handled together with the action
     * string.
     */
    fun callbackConfirm(data: Boolean?, action: String) {}//订单状态改变（接单、取消）
    fun expertFinishOrder() {}//订单结束时触发
}
