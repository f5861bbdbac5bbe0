/*
 * Forwards shop order actions (cancel, confirm receipt, submit, delete, pay, details, status
 * check, logistics, refuse payment, family members, pay state) to a lazily built HealthyRepository
 * and passes each reply to the IShopOrderView. Every method submits the repository call with an
 * observer built from the same three pieces: the context cast to Activity, the lifecycle provider
 * and the root view. DefaultEmptyObserver is used where the view callback takes no argument, and
 * DefaultObserver where the reply is handed on as `it`. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.renbevan.tcjk.ui.shop.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.request.ShopRefusePayReq
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 商城订单部分数据访问实现类
 */
class ShopOrderPresenter(activity: BaseActivity) : BaseActivityPresenter<IShopOrderView>(activity){

    /**
     * Built on the first request and then shared by every method of this presenter.
     */
    private val healthyService : HealthyRepository by lazy {
        HealthyRepository()
    }

    /**
     * 订单取消
     */
    fun shopCancelOrder(req: ShopGetOrderDetailsRes){
        // mContext must be an Activity, since the `as` cast throws ClassCastException otherwise;
        // the empty observer's lambda only notifies the view and passes it no data.
        healthyService.shopCancelOrder(req).submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopCancelOrder()
        }))
    }
    /**
     * 确认收货
     */
    fun shopSureReceive(shopConfirmReceiveReq: ShopGetOrderDetailsRes){
        healthyService.shopSureReceive(shopConfirmReceiveReq).submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopSureReceive()
        }))
    }
    /**
     * 订单提交
     */
    fun shopSubmitOrder(shopSubmitOrderReq: ShopCheckPayReq){
        // DefaultObserver hands the repository's reply to the lambda as `it`, which goes to the
        // view unchanged.
        healthyService.shopSubmitOrder(shopSubmitOrderReq).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopSubmitOrder(it)
        }))
    }

    /**
     * 订单删除
     */
    fun shopDeleteOrder(req: ShopGetOrderDetailsRes){
        healthyService.shopDeleteOrder(req).submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopDeleteOrder()
        }))
    }

    /**
     * 订单支付
     */
    fun shopPayOrder(shopPayReq: ShopCreateOrderRes){
        healthyService.shopPayOrder(shopPayReq).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopPayOrder(it)
        }))
    }

    /**
     * 订单详情
     */
    fun shopGetOrderDetails(orderNum:String){
        healthyService.shopGetOrderDetails(orderNum).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopGetOrderDetails(it)
        }))
    }

    /**
     * 获取订单最新状态
     */
    fun checkOrderStatus(orderNum:String,way:String){
        // This uses the same repository call as shopGetOrderDetails; the only difference is that
        // `way` is passed through untouched, so the view can tell which caller asked for the
        // status.
        healthyService.shopGetOrderDetails(orderNum).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.checkOrderStatus(it,way)
        }))
    }

    /**
     * 查询订单物流
     */
    fun shopGetLogisticInfo(waybillId:String,waybillNum:String,receivingPhone:String){
        // The three strings reach the repository in the order given, with no checks on empty
        // values.
        healthyService.shopGetLogisticInfo(waybillId,waybillNum,receivingPhone).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopGetLogisticInfo(it)
        }))
    }

    /**
     * 拒绝支付
     */
    fun shopRefusePay(shopRefusePayReq: ShopRefusePayReq){
        // Like cancel, confirm receipt and delete, refusing payment only tells the view that the
        // call finished.
        healthyService.shopRefusePay(shopRefusePayReq).submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.shopRefusePay()
        }))
    }

    /**
     * 所有成员
     */
    fun fetchAllFamilyMember(familyId:String,userId:String) {
        // The two ids are passed through as given; the reply fills the view's family item list.
        healthyService.fetchAllFamilyMember(familyId,userId).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.updateFamilyItemList(it)
        }))
    }

    /**
     * 获取当前订单的支付是否完成
     */
    fun getOrderPayState(orderNum:String){
        // This is separate from checkOrderStatus: it calls getOrderPayState instead of fetching
        // the order details, and its reply goes to updataOrderState.
        healthyService.getOrderPayState(orderNum).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.updataOrderState(it)
        }))
    }
}
