/*
 * Callback contract through which a presenter hands case-history, medical example and department
 * results to a screen; every method has an empty default body, so an implementer overrides only
 * the results it shows.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.partner.response.DataListRes

interface ICaseFragmentView : BaseView {
    fun getCaseDetail(data: AddCaseHistoryReq) {}

    fun getCaseHistoryList(data: DataListRes<AddCaseHistoryReq>) {}

    fun deleteCaseHistory() {}

    fun uploadCaseHistory() {}

    fun getHealthOnlineExample(res: DataListRes<HealthMedicalExampleRes>){}

    fun getMedicalDepartment(res: List<ExpertDepartmentRes>){}

}
