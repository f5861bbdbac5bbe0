/*
 * Declares the callbacks that DoorCareOrderPresenter invokes on its root view when order requests
 * succeed. Every method has an empty default body, so a screen overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.doorcare.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes

interface IDoorCareOrderView : BaseView {

    //护士拒单
    fun doorCareRefuse() { }

    fun getDefaultAddress(res: DefaultAddressRes) { }
    /**
     * The presenter calls this instead of getDefaultAddress when the address response has no data.
     */
    fun getDefaultAddressNull() { }
    //护士已签到
    fun expertFinishOrder() { }
    //取消订单
    fun doorCareCancelOrder() { }
    /**
     * Called with no payload once an evaluation request succeeds.
     */
    fun doorCareEvalution() { }
    //生成订单
    fun doorCareCreateOrder(res:DoorCareCreateOrderRes) { }
    //删除订单
    fun doorCareDeleteOrder() {}
    //前往支付
    fun doorCarePay(res: String) {
    }
    //联系医生电话
    fun doorCareGetDoctorPhone(res: String) {
    }
    //详情
    fun doorCareGetOrderDetail(res: DoorCareOrderListRes.Data) {
    }
    //订单确认
    fun checkDoorCareOrderStatus(res: DoorCareOrderListRes.Data,way : String) {
    }

    //订单列表
    fun doorCareGetOrders(res: DoorCareOrderListRes) {
    }
    //修改订单状态
    fun updataOrderState(state:Int) { }
}
