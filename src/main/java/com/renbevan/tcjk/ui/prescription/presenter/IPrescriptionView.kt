/*
 * View callbacks for the prescription flow: list, access check, detail, delivery, address, order
 * creation, payment and the follow-up cancel, confirm, delete and detail actions. Every method has
 * an empty default body, so a screen overrides only the results its presenter delivers. Unlike the
 * order list fragment view, the cancel, confirm and delete callbacks here carry no row position.
 */
package com.renbevan.tcjk.ui.prescription.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes

/**
 * Two of these methods report no data at all: prescriptionRefusePay and getDefaultAddressNull.
 * They signal a case that has no result to deliver. updataOrderState passes only an integer state.
 */
interface IPrescriptionView : BaseView{

    /**
     * 查询用户药房电子处方列表
     */
    fun getMyPrescriptionList(res: ArrayList<PrscriptionDetailRes>?) {}

    /**
     *查询电子处方访问权限
     */
    fun checkPrescription(res: PrscriptionDetailRes) {}

    /**
     * 获取处方详情 根据处方Id查询处方详情
     */
    fun getPrescriptionById(res: PrscriptionDetailRes) {}

    /**
     * 获取电子处方配送信息
     */
    fun getPrescriptionDelivery(res: String) {}

    /**
     * 获取默认或新添加的收货地址
     */
    fun getDefaultAddress(res: DefaultAddressRes) {}

    /**
     * 获取处方详情-存在订单状态（部分支付，未支付）时重新弹出支付界面，选择支付方式
     */
    fun updataOrderState(state: Int) {}

    /**
     * 获取处方详情-存在订单状态（全额支付）时按钮不可点击
     */
    fun prescriptionRefusePay() {}

    /**
     * 获取处方详情-不存在默认地址时
     */
    fun getDefaultAddressNull() {}

    /**
     * 查询处方信息是否存在
     */
    fun getYfCheck(res: YfCheckRes) {}

    /**
     * 药房-创建电子处方订单
     */
    fun yfCreateOrder(res: YfCreatOrderRes) {}

    /**
     * 药房-订单支付
     */
    fun yfPayOrder(res: String) {}

    /**
     * 获取处方详情
     */
    fun getPrescriptionDetail(res: PrescriptionProductRes) {}

    /**
     * 获取处方详情跳转传递数据
     */
    fun getPrescriptionByPrecriptionId(res: YfCreateOrderReq, way: String, position: Int) {}

    /**
     * 查询order订单，重新支付
     */
    fun checkOrderStatus(res: YfCreateOrderReq, way: String) {}

    /**
     * 获取药房取消订单
     */
    fun yfCancelOrder(res: Boolean) {}

    /**
     * 获取药房确认订单
     */
    fun yfConfirmOrder(res: Boolean) {}

    /**
     * 删除订单
     */
    fun yfDeleteOrder(res: Boolean) {}

    /**
     * 查询订单详情
     */
    fun getYfOrderDetail(res: YfCreateOrderReq) {}
}
