/*
 * Lists the callbacks an expert home screen can receive, covering medical listings and details,
 * evaluations, departments, adverts and home-care projects. All default to empty bodies, so
 * implementers override only what they use.
 */
package com.renbevan.tcjk.ui.expert.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IExpertHomeView : BaseView {

    fun postCheckOrder(orderNum:String,message: String){}

    /**
     * No-argument counterpart of postCheckOrder, carrying neither an order number nor a message.
     */
    fun postCheckOrderNull(){}

    fun getMedicalList(res: DataListRes<ExpertRecommendRes>){}

    fun getMedicalDetail(res: ExpertDetailRes){}

    fun getMedicalDetailOtherCode(){}

    fun getEvalutionList(res: GetEvalutionsRes){}

    fun getAdByCode(res: List<AdvertiseRes>){}

    fun getMedicalDepartment(res: List<ExpertDepartmentRes>){}

    fun getRecommendList(res: List<ExpertRecommendRes>){}

    /**
     * type is nullable, so implementations must handle a project list that arrives without one.
     */
    fun getDoorCareProjectList(res: List<DoorCareProjectRes>, type: String?){}

    fun getAdByType2(res: AdvertizimentRes2){}

    fun getDoorCareProjectType(res: List<DoorCareProjectTypeRes>){}

    /**
     * The assistant details are nullable, so implementations must allow for none being given.
     */
    fun getAssistantInfo(assistant: ExpertDetailRes?){}
}
