package com.renbevan.provider.api.partnerapi

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.MedicineKitSalesInfo
import com.renbevan.provider.data.partner.request.ApplyDrugExaminationListResponseInfo
import com.renbevan.provider.data.partner.response.ApplyMedicineRes
import com.renbevan.provider.data.partner.response.ApplyReciveAddress
import com.renbevan.provider.data.partner.response.ApprovalItemRes
import com.renbevan.provider.data.partner.response.CommitApplyRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.MedicineDetailResp
import com.renbevan.provider.data.partner.response.PartnerAreaRes
import com.renbevan.provider.data.partner.response.PaymentCodeInfo
import com.renbevan.provider.data.partner.response.PaymentResultRes
import com.renbevan.provider.data.partner.response.SavePaymentRes
import com.renbevan.provider.data.partner.response.ServiceOrderDetailRes
import com.renbevan.provider.data.partner.response.ServiceOrdersRes

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 合作模块API
 */
interface WorkApi {

    /**
     * 用药申请列表
     */
    @GET("api/ca/applyOrder/applyList")
    fun fetchMedicineApplyList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DataListRes<ApplyMedicineRes>>>

    /**
     * 获取申请人信息、审批人信息
     */
    @GET("api/ca/applyOrder/getRecipient")
    fun getApplyMedicineInfo(): Observable<BaseResp<ApplyReciveAddress>>

    /**
     * 申请用药单明细
     */
    @GET("api/ca/applyOrder/apply")
    fun applyDrugDetail(@Query("id") id: String): Observable<BaseResp<ApplyMedicineRes>>

    /**
     * 提交申请单
     */
    @POST("api/ca/applyOrder/commit")
    fun commitApply(@Body body: RequestBody): Observable<BaseResp<CommitApplyRes>>

    /**
     * 审批列表
     */
    @GET("api/ca/applyOrder/approvalList")
    fun fetchMedicineApprovalList(
        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
        @Query("status") status: Int): Observable<BaseResp<DataListRes<ApprovalItemRes>>>


    /**
     * 审批用药单
     */
    @POST("api/ca/applyOrder/approval")
    fun approvalMedicineApply(@Body body: RequestBody): Observable<EmptyResp>

    /**
     * 信息填入
     */
    @POST("api/ca/work/medicineKit/sale/fillInPurchaserInfo")
    fun commitUserInfo(): Observable<EmptyResp>

    /***
     * 订单列表
     */
    @GET("api/ca/work/medicineKit/serviceOrders")
    fun getServiceOrderList(@Query("pageNum") pageNum: Int,
                            @Query("pageSize") pageSize: Int): Observable<BaseResp<ServiceOrdersRes>>

    /**
     * 订单详情
     */
    @GET("api/ca/work/medicineKit/serviceOrders/detail")
    fun getServiceOrder(@Query("orderId") orderId:String): Observable<BaseResp<ServiceOrderDetailRes>>

    /**
     * 获取药盒售卖方数据信息
     */
    @FormUrlEncoded
    @POST("")
    fun getMedicineKitSales(): Observable<BaseResp<MedicineKitSalesInfo>>

    /**
     * 获取省市区数据信息
     */
    @GET("api/ca/work/medicineKit/sale/partnerArea")
    fun getPartnerArea(): Observable<BaseResp<PartnerAreaRes>>

    /**
     * 提交商家地址信息
     */
    @POST("api/ca/work/medicineKit/sale/fillInPurchaserInfo")
    fun submitPurchaseInfo(@Body body:RequestBody): Observable<EmptyResp>

    /**
     * 根据二维码获取药盒信息
     */
    @GET("api/ca/work/medicineKit/sale/medicineKitInfo")
    fun getMedicineKitDetail(@QueryMap encryption: Map<String, String>): Observable<BaseResp<MedicineDetailResp>>

    /**
     * 获取二维码地址和订单bindingId
     */
    @POST("api/ca/work/medicineKit/sale/QrCodeAndPaymentId")
    fun getPaymentCode(@Body body: RequestBody?): Observable<BaseResp<PaymentCodeInfo>>

    /**
     * 获取支付回调
     */
    @GET("api/ca/work/medicineKit/sale/paymentResult")
    fun getPaymentResult(@Query("paymentId") paymentId:String): Observable<BaseResp<PaymentResultRes>>

    /**
     * 存储支付订单信息
     */
    @POST("api/ca/work/medicineKit/sale/savePaymentInfo")
    fun savePaymentInfo(@Body body: RequestBody?):Observable<BaseResp<SavePaymentRes>>


    /**
     * 审批列表
     */
    @GET("api/ca/applyOrder/approvalList")
    fun examinationList(): Observable<BaseResp<DataListRes<ApplyDrugExaminationListResponseInfo>>>



}
