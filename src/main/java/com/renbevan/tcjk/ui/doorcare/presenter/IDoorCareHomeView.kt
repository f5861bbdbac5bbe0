/*
 * Declares the callbacks a door-care home screen receives for banners, project categories and
 * lists, medical reports, bookable times and evaluations. Each method has an empty default body,
 * so an implementing view overrides only the results it shows. Some results have a separate
 * no-data callback, such as getDoorCareChoiceTimeNull beside getDoorCareChoiceTime.
 */
package com.renbevan.tcjk.ui.doorcare.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IDoorCareHomeView : BaseView {

    //轮播
    fun getAdByType2(res: AdvertizimentRes2) { }

    //左侧tab
    fun getAdByCode(res: List<AdvertiseRes>) {}

    //获取护理项目全部分类
    fun getDoorCareProjectType(res: List<DoorCareProjectTypeRes>) {}

    //获取所有护理项目
    fun getDoorCareProjectList(res: List<DoorCareProjectRes>) {}

    /**
     * Receives a plain list, unlike getDoorCareMedicalList, which gets a paged DataListRes of the
     * same item type.
     */
    fun getDoorCareRemandMedicals(res: List<GetDoorCarDetailRes>) {}

    //体检报告列表
    fun getDoorCareMedicalList(res: DataListRes<GetDoorCarDetailRes>) {}

    //体检报告详情
    fun getDoorCareMedicalDetail(res: GetDoorCarDetailRes) {}

    //体检报告检查结果
    fun getDoorCareMedicalDetailCheck(res: GetDoorCareCheckRes) {}

    //体检报告无疑问
    fun getMedicalDetailOtherCode() { }

    //体检报告验证是否过期
    fun getDoorCareCheckTime(res: Boolean) { }

    //获取可用时间
    fun getDoorCareChoiceTime(res: MutableList<GetDoorCareTimeRes>) { }

    //没有可用时间
    fun getDoorCareChoiceTimeNull() {}

    //获取评论列表
    fun doorCareGetEvalutionList(res: DoorCareEvalutionsRes){}

    fun onCheckNull(){}
}
