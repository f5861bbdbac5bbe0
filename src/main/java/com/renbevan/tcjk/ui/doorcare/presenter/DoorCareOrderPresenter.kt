/*
 * Turns door-care order actions from an order screen into repository requests and routes each
 * result back to the matching IDoorCareOrderView callback. Every public method builds one call on
 * the shared HealthyRepository, pairs it with an observer built from the context cast to Activity,
 * the lifecycle provider and the root view, and passes both to submit. Calls with no payload use
 * DefaultEmptyObserver with a bare success lambda, while calls that return data use
 * DefaultObserver with an onSuccess lambda that forwards the value. The methods do not depend on
 * each other, so no call order is required.
 */
package com.renbevan.tcjk.ui.doorcare.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.data.healthy.request.DoorCareCreateOrderReq
import com.renbevan.provider.data.healthy.request.DoorCareRefusePayReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Bound to IDoorCareOrderView, so every mRootView call below lands on one of that interface's
 * default-bodied callbacks.
 */
class DoorCareOrderPresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<IDoorCareOrderView>(activity) {

    /**
     * Created on the first request and then shared by every request this presenter makes.
     */
    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun doorCareRefuse(req : DoorCareRefusePayReq) {
        // The refusal response carries no payload, so the view only learns that the request
        // succeeded.
        submit(
            healthyService.doorCareRefuse(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView) {
                mRootView.doorCareRefuse()
            })
    }


    fun getDefaultAddress(){
        submit(
            healthyService.getDefaultAddress(),
            object : DefaultObserver<DefaultAddressRes>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                onSuccess = { mRootView.getDefaultAddress(it) }) {
                // Null data goes to getDefaultAddressNull instead of onSuccess, so a missing
                // default address reaches the view as its own case; the other DefaultObserver
                // objects here have empty bodies and keep the inherited handling.
                override fun onDataNull() {
                    mRootView.getDefaultAddressNull()
                }
            })
    }

    //取消订单
    fun doorCareCancelOrder(request:DoorCareOrderListRes.Data){
        // Sends the whole list item rather than just an order number, and the view gets only a
        // completion signal.
        submit(
            healthyService.doorCareCancelOrder(request),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView) {
                mRootView.doorCareCancelOrder()
            })
    }

    /**
     * Like cancel and delete, it takes the full list item and reports success without data.
     */
    fun doorCareEvalution(request:DoorCareOrderListRes.Data){
        submit(
            healthyService.doorCareEvalution(request),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView) {
                mRootView.doorCareEvalution()
            })
    }

    fun doorCareCreateOrder(request: DoorCareCreateOrderReq) {
        // The new order comes back as DoorCareCreateOrderRes, the same type doorCarePay takes, so
        // a view can hand it straight on to payment.
        submit(
            healthyService.doorCareCreateOrder(request),
            object :
                DefaultObserver<DoorCareCreateOrderRes>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.doorCareCreateOrder(it) }) {})
    }

    //删除订单
    fun doorCareDeleteOrder(request:DoorCareOrderListRes.Data){
        submit(
            healthyService.doorCareDeleteOrder(request),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView) {
                mRootView.doorCareDeleteOrder()
            })
    }

    //前往支付
    fun doorCarePay(request: DoorCareCreateOrderRes) {
        // The payment response reaches the view as a plain String.
        submit(
            healthyService.doorCarePay(request),
            object :
                DefaultObserver<String>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.doorCarePay(it) }) {})
    }

    //联系医生
    fun doorCareGetDoctorPhone(doctorId: String?) {
        submit(
            healthyService.doorCareGetDoctorPhone(doctorId),
            object :
                DefaultObserver<String>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.doorCareGetDoctorPhone(it) }) {})
    }

    //上门护理详情
    fun doorCareGetOrderDetail(orderNum: String?) {
        // orderNum may be null and is passed to the repository as is.
        submit(
            healthyService.doorCareGetOrderDetail(orderNum),
            object :
                DefaultObserver<DoorCareOrderListRes.Data>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.doorCareGetOrderDetail(it) }) {})
    }
    //确认订单
    fun checkDoorCareOrderStatus(orderNum: String,way : String) {
        // Makes the same detail request as doorCareGetOrderDetail but reports to
        // checkDoorCareOrderStatus, passing way along unchanged beside the fetched order.
        submit(
            healthyService.doorCareGetOrderDetail(orderNum),
            object :
                DefaultObserver<DoorCareOrderListRes.Data>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.checkDoorCareOrderStatus(it,way) }) {})
    }

    //上门护理订单列表
    fun doorCareGetOrders(pageNum: Int?, pageSize: Int, status: String) {
        // pageNum may be null while pageSize and status are required; the whole
        // DoorCareOrderListRes page goes to the view.
        submit(
            healthyService.doorCareGetOrders(pageNum, pageSize, status),
            object :
                DefaultObserver<DoorCareOrderListRes>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = { mRootView.doorCareGetOrders(it) }) {})
    }

    fun getOrderPayState(orderNum: String) {
        // The pay state arrives as an Int and is handed to updataOrderState.
        submit(
            healthyService.getOrderPayState(orderNum),
            object :
                DefaultObserver<Int>(
                    mContext as Activity, getLifecycleProvider(), mRootView,
                    onSuccess = {
                        mRootView.updataOrderState(it)
                    }) {})
    }
}
