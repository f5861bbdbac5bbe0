/*
 * Declares the partner work calls as RxJava Observables: two paged lists, approving a medicine
 * application, submitting purchaser details, an account lookup and an area fetch.
 */
package com.renbevan.provider.service.partner

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.MedicineKitApplyInfo
import com.renbevan.provider.data.partner.request.ApprovalResultReq
import com.renbevan.provider.data.partner.request.SubmitChaseInfo
import com.renbevan.provider.data.partner.response.ApplyMedicineRes
import com.renbevan.provider.data.partner.response.ApprovalItemRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.data.partner.response.PartnerAreaRes

import io.reactivex.Observable

interface WorkService {

    /**
     * Paged results arrive as a DataListRes inside BaseResp; pageNum, pageSize and status reach
     * the repository unchanged in the shown implementation.
     */
    fun getApprovalList(pageNum: Int, pageSize: Int, status: Int): Observable<BaseResp<DataListRes<ApprovalItemRes>>>
    /**
     * Returns EmptyResp rather than a BaseResp-wrapped payload, as submitPurchaserInfo also does.
     */
    fun approvalMedicineApply(approvalResultReq: ApprovalResultReq): Observable<EmptyResp>
    fun submitPurchaserInfo(submitChaseInfo: SubmitChaseInfo): Observable<EmptyResp>
    fun medicineAcount(accout: String): Observable<BaseResp<MedicineKitApplyInfo>>
    fun getPartnerArea(): Observable<BaseResp<PartnerAreaRes>>

    fun fetchApplyMedicineList(pageNum: Int, pageSize: Int): Observable<BaseResp<DataListRes<ApplyMedicineRes>>>
}
