/*
 * Callbacks the consultation presenter invokes with each request result. Every method has an empty
 * default body, so an implementing screen overrides only the ones for the requests it makes.
 */
package com.renbevan.tcjk.ui.consult.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IConsultResultView : BaseView {

    /**
     * Nullable because the presenter passes null when the consultation result has no data.
     */
    fun updataConsultResult(result: ConsultationResponse?) {}

    fun getInquiryRecordDetail(res: HealthInquiryRecordRes) {}

    fun getHealthOrderRecordsUsing(res: DataListRes<HealthRecordItemRes>) {}

    fun updataAddEvaluate(){}

    fun updataEvaluate(result: List<SubjectRes>) {}

    fun updataSubjects(result: List<SubjectRes>) {}
}
