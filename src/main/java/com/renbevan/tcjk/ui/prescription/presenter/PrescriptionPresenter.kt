/*
 * Presenter for the prescription screens that turns view requests into HealthyRepository calls.
 * Each public method gets an Observable from the repository and passes it to submit with an
 * observer built from mContext, lifecycleProvider and mRootView. The lambda given to that observer
 * hands the payload it receives to one IPrescriptionView callback. The presenter keeps no state
 * besides the lazily created repository, so no call order is required. Several methods reuse the
 * same repository query but send its result to different view callbacks, and arguments such as way
 * and position are never sent to the repository, only passed back to the view.
 */
package com.renbevan.tcjk.ui.prescription.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.rx.HaveNoDataViewDefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.PrescriptionRefusePayReq
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * describe：处方详情
 */
class PrescriptionPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IPrescriptionView>(activity) {

    /**
     * Created on the first call of any method below, then shared by all of them for the life of
     * this presenter.
     */
    private val healthyService by lazy { HealthyRepository() }

    /**
     * 获取处方详情
     * @param code 处方编号
     */
    fun getPrescriptionDetail(code: String) {
        val observable = healthyService.getPrescriptionDetail(code)
        // Only the parsed payload reaches the view; the observer class decides what the view sees
        // for errors and loading.
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView, {
            mRootView.getPrescriptionDetail(it)
        }))
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddress(){
        val observable = healthyService.getDefaultAddress()
        // An anonymous subclass is used here so that one hook can be overridden while keeping the
        // usual success path.
        observable.submit(object :DefaultObserver<DefaultAddressRes>(mContext, lifecycleProvider,mRootView,{
            mRootView.getDefaultAddress(it)
        }){
            // Sends the observer's null-data case to its own view callback, so the view can handle
            // a missing default address separately from a real one.
            override fun onDataNull() {
                mRootView.getDefaultAddressNull()
            }
        })
    }

    /**
     * 取消处方
     */
    fun yfCancelOrder(req:YfCancelOrderReq){
        val observable = healthyService.yfCancelOrder(req)
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView,{
            mRootView.yfCancelOrder(it)
        }))
    }

    /**
     * 处方订单检测
     */
    fun getYfCheck(req: YfCreateOrderReq) {
        val observable = healthyService.getYfCheck(req)
        observable.submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.getYfCheck(it)
        }))
    }

    /**
     * 确认处方单
     */
    fun yfConfirmOrder(req:YfCancelOrderReq){
        val observable = healthyService.yfConfirmOrder(req)
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView,{
            mRootView.yfConfirmOrder(it)
        }))
    }

    /**
     * 生成处方单
     */
    fun yfCreateOrder(req:YfCreateOrderReq){
        val observable = healthyService.yfCreateOrder(req)
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView,{
            mRootView.yfCreateOrder(it)
        }))
    }

    /**
     * 删除处方单
     */
    fun yfDeleteOrder(req:YfCancelOrderReq){
        val observable = healthyService.yfDeleteOrder(req)
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView,{
            mRootView.yfDeleteOrder(it)
        }))
    }

    /**
     * 处方物流
     */
    fun getPrescriptionDelivery(companyName: String, orderNum: String) {
        val observable = healthyService.getPrescriptionDelivery(companyName, orderNum)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getPrescriptionDelivery(it)
            })
        )
    }

    /**
     * 支付处方药
     */
    fun yfPayOrder(req:YfCreatOrderRes){
        // The request object passed to the repository has the response type returned by
        // yfCreateOrder, so a create-order result can be passed straight in here.
        val observable = healthyService.yfPayOrder(req)
        observable.submit(DefaultObserver(mContext, lifecycleProvider,mRootView,{
            mRootView.yfPayOrder(it)
        }))
    }

    /**
     * 查询处方详情
     */
    fun getYfOrderDetail(orderNum: String) {
        val observable = healthyService.getYfOrderDetail(orderNum)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getYfOrderDetail(it)
            })
        )
    }

    /**
     * Same repository query as getPrescriptionById2 and checkPrescription; only the observer class
     * or the view callback that receives the result differs.
     */
    fun getPrescriptionById(id: String) {
        val observable = healthyService.getPrescriptionById(id)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getPrescriptionById(it)
            })
        )
    }

    /**
     * 获取处方单接口(不显示加载框)
     */
    fun getPrescriptionById2(id: String) {
        val observable = healthyService.getPrescriptionById(id)
        observable.submit(
            DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView, {
                mRootView.getPrescriptionById(it)
            })
        )
    }

    /**
     * 查询处方详情
     */
    fun checkPrescription(id: String) {
        val observable = healthyService.getPrescriptionById(id)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                // Same data as getPrescriptionById, but routed to checkPrescription so the view
                // can react to it in a different way.
                mRootView.checkPrescription(it)
            })
        )
    }

    /**
     * 获取我的处方列表
     */
    fun getMyPrescriptionList(pageSize:Int,pageNum:Int){
        val observable = healthyService.getMyPrescriptionList(pageSize,pageNum)
        // pageNum, mDataView and mNoDataView are passed to the observer, which decides between the
        // data view and the no-data view. The view receives only the list field, not the whole
        // page wrapper.
        observable.submit(HaveNoDataViewDefaultObserver(mContext, lifecycleProvider,mRootView,pageNum,mDataView,mNoDataView,{
            mRootView.getMyPrescriptionList(it.list)
        }))
    }

    /**
     * 查询订单状态
     */
    fun checkOrderStatus(orderNum: String, way: String) {
        // Reuses the order-detail query from getYfOrderDetail. way is kept in the closure and sent
        // back with the result, so one view callback can handle several order flows.
        val observable = healthyService.getYfOrderDetail(orderNum)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.checkOrderStatus(it, way)
            })
        )
    }

    fun prescriptionRefusePay(prescriptionRefusePayReq: PrescriptionRefusePayReq) {
        val observable = healthyService.prescriptionRefusePay(prescriptionRefusePayReq)
        observable.submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.prescriptionRefusePay()
            })
    }

    /**
     * 查询处方单详情
     */
    fun getPrescriptionByPrecriptionId(orderNum: String, way: String,position:Int) {
        val observable = healthyService.getPrescriptionByPrecriptionId(orderNum)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                // way and position are kept in the closure and sent back with the result, for
                // example position 3 comes back as 3 so the view can update that entry.
                mRootView.getPrescriptionByPrecriptionId(it, way,position)
            })
        )
    }

    /**
     * 查询订单支付状态
     */
    fun getOrderPayState(orderNum: String) {
        val observable = healthyService.getOrderPayState(orderNum)
        observable.submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // The result goes to updataOrderState, a differently named callback, rather than
                // to one named after this method.
                mRootView.updataOrderState(it)
            })
    }
}
