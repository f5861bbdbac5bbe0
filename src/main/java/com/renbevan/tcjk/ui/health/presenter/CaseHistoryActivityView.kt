/*
 * These are the callbacks the case-history presenter invokes on success. Every method has an empty
 * default body, so implementers override only the ones they need.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.partner.response.DataListRes

interface CaseHistoryActivityView: BaseView {
    fun uploadCaseHistory(){}
    /**
     * The case detail arrives as an AddCaseHistoryReq, the same type used for uploads.
     */
    fun getCaseDetail(data: AddCaseHistoryReq){}
    fun getCaseHistoryList(data: DataListRes<AddCaseHistoryReq>){}
    fun deleteCaseHistory(){}
    fun getMedicalDepartment(res: List<ExpertDepartmentRes>){}
}
