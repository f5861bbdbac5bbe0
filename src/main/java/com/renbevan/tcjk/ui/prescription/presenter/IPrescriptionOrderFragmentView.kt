/*
 * View callbacks for the paged order list screen, each with an empty default body so an
 * implementer overrides only the results it needs. The position arguments let the view apply a
 * cancel, confirm, delete or detail result to the row that started it.
 */
package com.renbevan.tcjk.ui.prescription.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes

interface IPrescriptionOrderFragmentView : BaseView {

    fun setVisibility(type: Int?) { }
    /**
     * 获取订单列表
     */
    fun getYfOrderList(res: ArrayList<YfCreateOrderReq>?) { }

    /**
     * 获取药房取消订单
     */
    fun yfCancelOrder(res: Boolean, position: Int) {}

    /**
     * 获取药房确认订单
     */
    fun yfConfirmOrder(res: Boolean, position: Int) {}

    /**
     * 删除订单
     */
    fun yfDeleteOrder(res: Boolean, position: Int) {}

    /**
     * 查询订单详情
     */
    fun getYfOrderDetail(res: YfCreateOrderReq, way: String, position: Int) {}

    /**
     * 获取处方详情
     */
    fun getPrescriptionDetail(res: PrescriptionProductRes) {}
}
