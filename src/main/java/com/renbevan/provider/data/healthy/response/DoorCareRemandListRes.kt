/*
 * Holds one entry of a listing with a name, departments, field, distance, counts and prices, all
 * as mutable properties.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Numeric types differ: evaluateNum, admissionNum, praiseNum and distance are Float; minPrice,
 * graphicInquiry and voiceInquiry are Long; identity, sort and title are Int.
 */
data class DoorCareRemandListRes(
    var evaluateNum: Float,
    var admissionNum: Float,
    var cityId: String,
    //department
    var department: String,
    var distance: Float,
    //擅长领域
    var field: String,
    var graphicInquiry: Long,
    var headImage: String,
    var identity: Int,
    var mechanism: String,
    //上门问诊id
    var medicalCommodityId: String,
    //上门会员id
    var medicalId: String,
    var minPrice: Long,
    //名字
    var name: String,
    //一级科室
    var oneDepartment: String,
    var praiseNum: Float,
    var sort: Int,
    var title: Int,
    var voiceInquiry: Long
)
