/*
 * Partner-work data access in which each method gets the RetrofitFactory instance, asks it for a
 * WorkApi service and returns that service's Observable as it is. No scheduler, retry or error
 * mapping is applied here, so callers compose those themselves, for example with IoMainScheduler,
 * RetryWithDelay and RxErrorHandle. Request objects sent as a body go through the inherited
 * getRequestJsonBody first, while ids, page numbers and status are passed straight through as call
 * arguments. The repository keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.renbevan.provider.repository.partner

import com.renbevan.provider.api.partnerapi.WorkApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.MedicineKitDetailRequestModel
import com.renbevan.provider.data.partner.MedicineKitSalesInfo
import com.renbevan.provider.data.partner.request.ApprovalResultReq
import com.renbevan.provider.data.partner.request.CommitApplyDataReq
import com.renbevan.provider.data.partner.request.PaymentCodeModel
import com.renbevan.provider.data.partner.request.SavePaymentInfoReq
import com.renbevan.provider.data.partner.request.SubmitChaseInfo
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
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository

import io.reactivex.Observable

class WorkRepository : BaseRepository() {

    /**
     * The SubmitChaseInfo object is converted by getRequestJsonBody before sending, and the reply
     * is typed as EmptyResp, so no payload is expected.
     */
    fun submitPurchaserInfo(submitChaseInfo: SubmitChaseInfo): Observable<EmptyResp> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .submitPurchaseInfo(getRequestJsonBody(submitChaseInfo))

    fun getPartnerArea(): Observable<BaseResp<PartnerAreaRes>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getPartnerArea()

    /**
     * This overload takes a raw id and calls applyDrugDetail, yielding ApplyMedicineRes, while the
     * overload below calls getMedicineKitDetail and yields MedicineDetailResp, so the two reach
     * different endpoints.
     */
    fun getMedicineKitDetail(id: String): Observable<BaseResp<ApplyMedicineRes>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .applyDrugDetail(id)

    /**
     * Only kitId from the model is sent, as a one-entry map converted with toString(), so a kitId
     * of 42 is sent as the string "42".
     */
    fun getMedicineKitDetail(medicineKitDetailRequestModel: MedicineKitDetailRequestModel): Observable<BaseResp<MedicineDetailResp>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getMedicineKitDetail(mapOf("kitId" to medicineKitDetailRequestModel.kitId.toString()))


    fun getMedicineKitSalesDetail(): Observable<BaseResp<MedicineKitSalesInfo>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getMedicineKitSales()

    /**
     * The PaymentCodeModel goes out as a body built by getRequestJsonBody, not as separate
     * parameters.
     */
    fun getPaymentCode(paymentCodeModel: PaymentCodeModel): Observable<BaseResp<PaymentCodeInfo>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getPaymentCode(getRequestJsonBody(paymentCodeModel))


    /**
     * orderId is passed to getServiceOrder unchanged, with no check for an empty value.
     */
    fun getOrderDetail(orderId: String): Observable<BaseResp<ServiceOrderDetailRes>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getServiceOrder(orderId)


    /**
     * pageNum and pageSize reach the API unchanged, so whether paging starts at 0 or 1 is decided
     * by the server.
     */
    fun getServiceOrderList(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<ServiceOrdersRes>> {
        return RetrofitFactory.getInstance().createApiService(WorkApi::class.java)
            .getServiceOrderList(pageNum, pageSize)
    }

    fun getPaymentResult(paymentId: String): Observable<BaseResp<PaymentResultRes>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .getPaymentResult(paymentId)

    /**
     * Calls savePaymentInfo with the converted SavePaymentInfoReq and returns SavePaymentRes.
     */
    fun savePaymentResult(savePaymentInfo: SavePaymentInfoReq): Observable<BaseResp<SavePaymentRes>> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .savePaymentInfo(getRequestJsonBody(savePaymentInfo))

    /**
     * Paging arguments go unchanged to fetchMedicineApplyList, and the result is wrapped in
     * DataListRes.
     */
    fun fetchApplyMedicineList(
            pageNum: Int,
            pageSize: Int
    ): Observable<BaseResp<DataListRes<ApplyMedicineRes>>> {
        return RetrofitFactory
                .getInstance()
                .createApiService(WorkApi::class.java)
                .fetchMedicineApplyList(pageNum, pageSize)
    }


    fun getApplyMedicineInfo(): Observable<BaseResp<ApplyReciveAddress>> {
        return RetrofitFactory
                .getInstance()
                .createApiService(WorkApi::class.java)
                .getApplyMedicineInfo()
    }

    /**
     * status is sent along with the paging values to filter the approval list, and no range check
     * is made here.
     */
    fun getApprovalList(
            pageNum: Int,
            pageSize: Int,
            status: Int
    ): Observable<BaseResp<DataListRes<ApprovalItemRes>>> {
        return RetrofitFactory
                .getInstance()
                .createApiService(WorkApi::class.java)
                .fetchMedicineApprovalList(pageNum, pageSize, status)
    }

    /**
     * Sends the approval decision as a converted body, and the reply is EmptyResp with no payload.
     */
    fun approvalMedicineApply(obj: ApprovalResultReq): Observable<EmptyResp> =
            RetrofitFactory
                    .getInstance()
                    .createApiService(WorkApi::class.java)
                    .approvalMedicineApply(getRequestJsonBody(obj))

    /**
     * The argument is a CommitApplyDataReq despite its name, and it is converted with
     * getRequestJsonBody before commitApply.
     */
    fun commitApply(commitApplyRes: CommitApplyDataReq): Observable<BaseResp<CommitApplyRes>> {
        return RetrofitFactory
                .getInstance()
                .createApiService(WorkApi::class.java)
                .commitApply(getRequestJsonBody(commitApplyRes))
    }

}
