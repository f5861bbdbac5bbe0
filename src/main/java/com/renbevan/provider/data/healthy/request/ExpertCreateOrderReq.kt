/*
 * Request model for creating an expert order, with no behaviour of its own. Every property is a
 * mutable nullable field that defaults to null, so callers can set only what they need by named
 * arguments or fill it in later. Attachments are carried as a list of nested Files entries.
 */
package com.renbevan.provider.data.healthy.request

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, and the files list
 * is compared element by element.
 */
data class ExpertCreateOrderReq(
    var doctorParentId:String? = null,//父级医护系统id
    var doctorCityId:String? = null,
    var parentId:String? = null,
    var cityId:String? = null,
    var areaId:String? = null,
    var phone:String? = null,
    var source:Int? = null,
    var address:String? = null,
    var diseaseDescription:String? = null,//病情
    var files:List<Files>? = null,
    var patientId:String? = null,
    var patientName:String? = null,
    var sex:Int? = null,
    var age:Int? = null,
    var idCard:String? = null,
    var seeDoctor:Int? = null,
    var name:String? = null,
    var title:String? = null,
    var department:String? = null,
    var mechanism:String? = null,
    var headImage:String? = null,
    var type:Int? = null,
    var doctorId:String? = null,
    var medicalCommodityId:String? = null,
    var field:String? = null,//医疗擅长
    var headImgUrl:String? = null,//医生头像
    var oneDepartment:String? = null,//科室名称
    var oneDepartmentId:String? = null,
    var departmentId:String? = null,
    var appUserId:String? = null,
    var guardianCard:String? = null,
    var guardianName:String? = null,
    var guardianRelationship:String? = null,
) {
    /**
     * Only this nested entry implements java.io.Serializable; the outer request does not.
     */
    data class Files(
        var length:Int? = null,
        var name:String? = null,
        var url:String? = null,
    ):Serializable
}
