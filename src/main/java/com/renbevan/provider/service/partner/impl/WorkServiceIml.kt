/*
 * Implements WorkService by handing each call to a repository and returning that repository's
 * Observable untouched. Five of the six calls go to WorkRepository. The account lookup alone goes
 * to CommonRepository, after its string argument is wrapped in a MedicineRequestModel. Both
 * repositories are created lazily on first use and then reused for the life of this instance, so
 * an instance that never looks up an account never builds a CommonRepository.
 */
package com.renbevan.provider.service.partner.impl

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.MedicineKitApplyInfo
import com.renbevan.provider.data.partner.MedicineRequestModel
import com.renbevan.provider.data.partner.request.ApprovalResultReq
import com.renbevan.provider.data.partner.request.SubmitChaseInfo
import com.renbevan.provider.data.partner.response.ApplyMedicineRes
import com.renbevan.provider.data.partner.response.ApprovalItemRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.PartnerAreaRes
import com.renbevan.provider.repository.CommonRepository
import com.renbevan.provider.repository.partner.WorkRepository
import com.renbevan.provider.service.partner.WorkService

import io.reactivex.Observable

class WorkServiceIml : WorkService {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still get a single
     * CommonRepository.
     */
    private val commonRepository: CommonRepository by lazy {
        CommonRepository()
    }

    private val workRepository: WorkRepository by lazy {
        WorkRepository()
    }

    /**
     * No paging checks, error handling or thread switching are added here; subscribers get
     * whatever the repository's Observable emits.
     */
    override fun getApprovalList(pageNum: Int, pageSize: Int, status: Int): Observable<BaseResp<DataListRes<ApprovalItemRes>>> =
        workRepository.getApprovalList(pageNum, pageSize, status)

    override fun approvalMedicineApply(approvalResultReq: ApprovalResultReq): Observable<EmptyResp> =
        workRepository.approvalMedicineApply(approvalResultReq)

    override fun submitPurchaserInfo(submitChaseInfo: SubmitChaseInfo): Observable<EmptyResp> =
        workRepository.submitPurchaserInfo(submitChaseInfo)

    /**
     * The string is passed as the MedicineRequestModel constructor argument, so any rules about an
     * empty or malformed account apply there or in the repository.
     */
    override fun medicineAcount(accout: String): Observable<BaseResp<MedicineKitApplyInfo>> =
        commonRepository.getMedicineKitApplyAccount(MedicineRequestModel(accout))

    override fun getPartnerArea(): Observable<BaseResp<PartnerAreaRes>> =
        workRepository.getPartnerArea()

    override fun fetchApplyMedicineList(
        pageNum: Int,
        pageSize: Int
    ): Observable<BaseResp<DataListRes<ApplyMedicineRes>>> =
        workRepository.fetchApplyMedicineList(pageNum, pageSize)
}
