/*
 * Serves medicine-kit, examination, service-order and payment requests by forwarding them to two
 * repositories. The examination list and the kit account lookup go to CommonRepository, and
 * everything else goes to WorkRepository. Some methods pass their arguments through as they are,
 * while others first pack plain values into request models. No method changes the returned
 * Observable, so mapping, scheduling and error handling belong to whoever subscribes.
 */
package com.renbevan.provider.service.impl

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.partner.MedicineKitApplyInfo
import com.renbevan.provider.data.partner.MedicineKitDetailRequestModel
import com.renbevan.provider.data.partner.MedicineKitSalesInfo
import com.renbevan.provider.data.partner.MedicineRequestModel
import com.renbevan.provider.data.partner.request.ApplyDrugExaminationListResponseInfo
import com.renbevan.provider.data.partner.request.CommitApplyDataReq
import com.renbevan.provider.data.partner.request.PaymentCodeModel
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
import com.renbevan.provider.repository.CommonRepository
import com.renbevan.provider.repository.partner.WorkRepository
import com.renbevan.provider.service.MedicineService

import io.reactivex.Observable

class MedicineServiceIml : MedicineService {
    /**
     * Each repository is created lazily and on its own, so a caller that only uses WorkRepository
     * methods never constructs this one.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    private val workRepository: WorkRepository by lazy { WorkRepository() }

    override fun getExamition(): Observable<BaseResp<DataListRes<ApplyDrugExaminationListResponseInfo>>> {
        return commonRepository.applyExamationDrugList()
    }

    /**
     * Uses the String overload of WorkRepository.getMedicineKitDetail, unlike getMedicineKitDetail
     * below, which passes a request model and gets MedicineDetailResp instead of ApplyMedicineRes.
     */
    override fun getMedicineOrderDetail(orderNumber: String): Observable<BaseResp<ApplyMedicineRes>> {
        return workRepository.getMedicineKitDetail(orderNumber)
    }


    /**
     * The account string becomes the single argument of MedicineRequestModel before the repository
     * call.
     */
    override fun medicineAcount(accout: String): Observable<BaseResp<MedicineKitApplyInfo>> {
        return commonRepository.getMedicineKitApplyAccount(MedicineRequestModel(accout));
    }

    override fun getMedicineKitSalesDetails(): Observable<BaseResp<MedicineKitSalesInfo>> {
        return workRepository.getMedicineKitSalesDetail()
    }

    /**
     * Paging values reach the repository unchanged, and nothing here checks their range.
     */
    override fun getServiceOrderList(pageNum: Int, pageSize: Int): Observable<BaseResp<ServiceOrdersRes>> {
        return workRepository.getServiceOrderList(pageNum, pageSize)
    }

    /**
     * Amount and channel go into PaymentCodeModel in that order, so swapping the two Int
     * parameters would still compile but would send the wrong values.
     */
    override fun getPaymentCode(paymentAmount: Int, paymentChannel: Int): Observable<BaseResp<PaymentCodeInfo>> {
        return workRepository.getPaymentCode(PaymentCodeModel(paymentAmount, paymentChannel))
    }

    override fun getOrderDetail(orderId: String): Observable<BaseResp<ServiceOrderDetailRes>> {
        return workRepository.getOrderDetail(orderId)
    }

    override fun getPaymentResult(paymentId: String): Observable<BaseResp<PaymentResultRes>> {
        return workRepository.getPaymentResult(paymentId)
    }

    override fun savePaymentResult(saveInfo: SavePaymentInfoReq): Observable<BaseResp<SavePaymentRes>> {
        return workRepository.savePaymentResult(saveInfo)
    }

    override fun getApplyMedicineInfo(): Observable<BaseResp<ApplyReciveAddress>> {
        return workRepository.getApplyMedicineInfo()
    }

    override fun commitApply(commitApplyRes: CommitApplyDataReq): Observable<BaseResp<CommitApplyRes>> {
        return workRepository.commitApply(commitApplyRes)
    }

    /**
     * kitId is set by name on MedicineKitDetailRequestModel, which selects the overload of the
     * repository method that takes a model.
     */
    override fun getMedicineKitDetail(kitId: String): Observable<BaseResp<MedicineDetailResp>> {
        return workRepository.getMedicineKitDetail(MedicineKitDetailRequestModel(kitId = kitId))
    }
}
