/*
 * Backs the order screens: it lists shop and medicine orders, loads one order, creates, cancels,
 * deletes and confirms receipt of orders, declines payment and fetches family members. Every
 * method takes the same path: a HealthyRepository request goes through submit with an observer
 * built from the activity, lifecycleProvider and mRootView, and ends in one IMarketOrdersView
 * callback. Requests that return data use DefaultObserver and forward the value. The cancel,
 * delete, confirm and refusePay requests use DefaultEmptyObserver and only report that they
 * finished.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CancelOrderReq
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class MarketOrdersPresenter(activity: BaseActivity) : BaseActivityPresenter<IMarketOrdersView>(activity){
    /**
     * Built lazily on the first request and shared by all later calls on this presenter instance.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun selectEshopMedicineSell(createrId: String,
                                endTime: String,
                                familyId: String,
                                orderNum: String,
                                pageNum: Int,
                                pageSize: Int,
                                startTime: String) {
        // Arguments go to the repository in the same order as they are declared here. The five
        // String parameters share one type, so reordering them would still compile but would send
        // values into the wrong filters.
        healthyService.selectEshopMedicineSell(createrId,endTime,familyId,orderNum,pageNum,pageSize,startTime)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
                    mRootView.selectEshopMedicineSell(it)
                })
    }

    /**
     * Cancel, delete and confirm-received all take a CancelOrderReq, so one request type
     * identifies the order for each of these three actions.
     */
    fun cancelOrder(cancelOrderReq: CancelOrderReq) {
        healthyService.cancelOrder(cancelOrderReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.cancelOrder()
        })
    }

    fun deleteOrder(cancelOrderReq: CancelOrderReq) {
        healthyService.deleteOrder(cancelOrderReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.deleteOrder()
        })
    }

    fun confirmReceived(cancelOrderReq: CancelOrderReq) {
        healthyService.confirmReceived(cancelOrderReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.confirmReceived()
        })
    }

    fun selectEshopItem(orderNum: String) {
        healthyService.selectEshopItem(orderNum).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.selectEshopItem(it)
        })
    }

    fun selectMedicineItem(orderNum: String) {
        healthyService.selectMedicineItem(orderNum).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.selectEshopItem(it)
        })
    }

    fun getMedicineOrders(createrId: String,
                          endTime: String,
                          familyId: String,
                          orderNum: String,
                          pageNum: Int,
                          pageSize: Int,
                          startTime: String) {
        // Uses the same argument order and paging inputs as selectEshopMedicineSell, but the
        // results go to getMedicineOrders on the view.
        healthyService.getMedicineOrders(createrId,endTime,familyId,orderNum,pageNum,pageSize,startTime)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
                    mRootView.getMedicineOrders(it)
                })
    }

    fun createOrder(createOrderReq: CreateOrderReq) {
        // The CreateOrderRes delivered to the view is the same type that refusePay here and
        // payOrder in MarketPayPresenter accept.
        healthyService.createOrder(createOrderReq).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.createOrder(it)
        })
    }

    fun refusePay(refusePayReq: CreateOrderRes) {
        healthyService.refusePay(refusePayReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.refusePay()
        })
    }

    fun fetchAllFamilyMember(familyId: String, userId: String) {
        healthyService.fetchAllFamilyMember(familyId,userId).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.updateFamilyItemList(it)
        })
    }
}
