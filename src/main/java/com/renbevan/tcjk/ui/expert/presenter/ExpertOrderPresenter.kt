/*
 * Runs expert-consultation order requests for an activity-backed view. Each public method passes
 * its arguments to a lazily created HealthyRepository and submits the returned call with an
 * observer built from the activity, lifecycleProvider and mRootView. The observer's lambda then
 * forwards the outcome to one IExpertOrderView callback. Calls whose result the view does not need
 * use DefaultEmptyObserver, and those that hand data on use DefaultObserver and pass its value to
 * the view. No state is kept between calls, so the methods can run in any order, but mContext must
 * be an Activity or every cast throws ClassCastException.
 */
package com.renbevan.tcjk.ui.expert.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertRefusePayReq
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class ExpertOrderPresenter(activity: BaseActivity): BaseActivityPresenter<IExpertOrderView>(activity) {
    /**
     * Created on first use and then shared by every request this presenter makes.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * 取消订单
     * @param request
     */
    fun cancelExpertOrder(request: ExpertOrderDetailRes) {
        // Cancel, evaluate, refuse-pay, finish and delete all report success through a no-argument
        // view callback, so no response value reaches the view.
        healthyService.cancelExpertOrder(request)
                .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView) {
                            mRootView.cancelExpertOrder()
                        })
    }

    /**
     * 订单评价成功
     * @param request
     */
    fun expertOrderEvalution(request: ExpertOrderDetailRes) {
        healthyService.expertOrderEvalution(request)
                .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                            mRootView.expertOrderEvalution()
                        })
    }

    /**
     * 订单拒接请求
     * @param request
     */
    fun expertRefusePay(request: ExpertRefusePayReq) {
        healthyService.expertRefusePay(request)
                .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView) {
                    mRootView.expertRefusePay()
                })
    }

    /**
     * 创建订单
     * @param request
     */
    fun createExpertOrder(request: ExpertCreateOrderReq) {
        // Unlike the calls above, the created order's response is passed on to the view, which is
        // why DefaultObserver is used here.
        healthyService.createExpertOrder(request)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                    mRootView.createExpertOrder(it)
                })
    }

    /**
     * 订单结束服务
     * @param request
     */
    fun expertFinishOrder(request: ExpertFinishOrderReq) {
        healthyService.expertFinishOrder(request)
                .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView) {
                    mRootView.expertFinishOrder()
                })
    }

    /**
     * 删除订单
     * @param request
     */
    fun deleteExpertOrder(request: ExpertOrderDetailRes) {
        healthyService.deleteExpertOrder(request)
                .submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView) {
                    mRootView.deleteExpertOrder()
                })
    }

    /**
     * 订单支付
     * @param request
     */
    fun expertDoPay(request: ExpertOrderRes) {
        healthyService.expertDoPay(request)
                .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView) {
                    mRootView.expertDoPay(it)
                })
    }

    /**
     * 获取用户数据
     * @param familyId 家庭id
     */
    fun getExpertPatientList(familyId: String, isFirst: Boolean) {
        // Always asks for page 1 with a page size of 100, so at most 100 patients reach the view.
        // isFirst is only passed through, and the response list must be non-null or the !! throws.
        healthyService.getSelectPatientList(familyId, 1, 100)
                .submit(DefaultObserver(mContext as Activity,lifecycleProvider, mRootView,{ it: DataListRes<ExpertFamilyPatientRes> ->
                    mRootView.getExpertPatientList(it.list!!, isFirst)
                }))
    }

    /**
     * 查询最新订单
     * @param doctorId
     * @param patientId
     */
    fun getExpertLatestOrder(doctorId:String, patientId:String) {
        healthyService.getExpertLatestOrder(doctorId, patientId)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                            mRootView.getExpertLatestOrder(it)
                        })
    }

    /**
     * Sends the same detail request as getExpertOrderDetail but reports to checkExpertOrderStatus
     * together with the caller's way value, so the view can branch on it.
     */
    fun checkExpertOrderStatus(orderNum: String, way: String) {
        healthyService.getExpertOrderDetail(orderNum)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,{
                    mRootView.checkExpertOrderStatus(it, way)
                }))
    }

    fun getExpertOrderDetail(orderNum: String) {
        healthyService.getExpertOrderDetail(orderNum)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.getExpertOrderDetail(it)
                }))
    }

    fun expertSavePatient(request: ExpertFamilyPatientRes){
        healthyService.newAddPatient(request)
                .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {
                    mRootView.expertSavePatient(it)
                }))
    }

    /**
     * The result goes to updataOrderState, a view callback whose name differs from this method's.
     */
    fun getOrderPayState(orderNum: String){
        healthyService.getOrderPayState(orderNum)
                .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {
                    mRootView.updataOrderState(it)
                }))
    }

    /**
     * DefaultObserver is used here, but its value is dropped because the view's commitAuth
     * callback takes no argument.
     */
    fun commitAuth(idId:String,name:String){
        healthyService.guardianAuthen(idId,name)
                .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.commitAuth()
                }))
    }

}
