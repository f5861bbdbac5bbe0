/*
 * Declares the reagent kit operations: sales and kit details, a purchase-status lookup by account,
 * fetching application info and committing an application, a paged service order list with
 * per-order detail, and payment steps. Every method returns an RxJava Observable of BaseResp
 * around its typed payload, so callers unwrap BaseResp from what they receive after subscribing.
 * Lists are paged by pageNum and pageSize, and single records are looked up by String identifiers.
 */
package com.renbevan.provider.service

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.partner.MedicineKitApplyInfo
import com.renbevan.provider.data.partner.MedicineKitSalesInfo
import com.renbevan.provider.data.partner.request.ApplyDrugExaminationListResponseInfo
import com.renbevan.provider.data.partner.request.CommitApplyDataReq
import com.renbevan.provider.data.partner.request.SavePaymentInfoReq
import com.renbevan.provider.data.partner.response.ApplyMedicineRes
import com.renbevan.provider.data.partner.response.ApplyReciveAddress
import com.renbevan.provider.data.partner.response.CommitApplyRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.MedicineDetailResp
import com.renbevan.provider.data.partner.response.PaymentCodeInfo
import com.renbevan.provider.data.partner.response.PaymentResultRes
import com.renbevan.provider.data.partner.response.SavePaymentRes
import com.renbevan.provider.data.partner.response.ServiceOrderDetailRes
import com.renbevan.provider.data.partner.response.ServiceOrdersRes
import io.reactivex.Observable

/**
 * 试剂包相关
 */
interface MedicineService {

    /**
     *获取试剂包销售详情
     * */
    fun getMedicineKitSalesDetails(): Observable<BaseResp<MedicineKitSalesInfo>>

    /**
     * 试剂包订单详情
     */
    fun getMedicineOrderDetail(orderNumber: String): Observable<BaseResp<ApplyMedicineRes>>

    /**
     * 试剂包是否购买的情况查询
     */
    fun medicineAcount(accout: String): Observable<BaseResp<MedicineKitApplyInfo>>

    /**
     * 获取申请信息
     */
    fun getApplyMedicineInfo():Observable<BaseResp<ApplyReciveAddress>>

    /**
     * 获取试剂包详情
     */
    fun getMedicineKitDetail(kitId:String):Observable<BaseResp<MedicineDetailResp>>

    /**
     * 行业试剂包申请
     */
    fun commitApply(commitApplyRes: CommitApplyDataReq):Observable<BaseResp<CommitApplyRes>>

    /**
     * 试剂包服务单列表
     */
    fun getServiceOrderList(pageNum: Int,pageSize: Int): Observable<BaseResp<ServiceOrdersRes>>

    /**
     * 试剂包服务单详情
     */
    fun getOrderDetail(orderId: String): Observable<BaseResp<ServiceOrderDetailRes>>

    /**
     * 提交支付凭证
     */
    fun savePaymentResult(saveInfo: SavePaymentInfoReq): Observable<BaseResp<SavePaymentRes>>

    /**
     *  获取订单支付状态
     */
    fun getPaymentResult(paymentId: String): Observable<BaseResp<PaymentResultRes>>

    /**
     * Requests PaymentCodeInfo for an amount and a channel. Both are plain Int values, so the
     * amount's unit and the channel numbering are set by implementations and callers, not by this
     * signature.
     */
    fun getPaymentCode(paymentAmount: Int,paymentChannel: Int): Observable<BaseResp<PaymentCodeInfo>>

    /**
     * Takes no arguments and returns the examination entries in a DataListRes. That is the same
     * list wrapper the paged calls use, but with no page parameters here.
     */
    fun getExamition():Observable<BaseResp<DataListRes<ApplyDrugExaminationListResponseInfo>>>
}
