package com.renbevan.provider.data.healthy.response

/**
 * Response record of one health consultation. Only age, consultResult, consultResults,
 * customerUserInfoVO, isMy, name, sex and department may be null; every other field is declared
 * non-null. Flags such as isConnect, isDoctor and isDoctorClose are Int codes, with 0 for no and 1
 * for yes where the field comments say so, not Booleans.
 */
data class HealthInquiryRecordRes(
    val age: Int?,
    val consultResult: String?,//":"咨询结果",
    val consultResults: List<String>?,
    val consultType: Int,//":"就诊方式 1：图文，2：语音，3：视频",
    val consultantPeople: String,//":"就诊人姓名",
    val createTime: String,//":"创建时间",
    val customerUserInfoVO: CustomerUserInfoVO?,//":"用户信息",
    val doctorAdvice: String,//":"医嘱建议",
    val doctorId: Long,//":"医生id",
    val endTime: String,//":"咨询结束时间",
    val hospitalAddress: String,//":"医院地址",
    val id: Long,//":"主键",
    val incomingCallToDoctor: Int,//":"患者电话分配医生时是否通话成功 0否  1是",
    val isConnect: Int,//":"是否接通：0：未接通，1：已接通",
    val isDoctor: Int,//":"(登录人)是否是医生",
    val isDoctorClose: Int,//":"是否是医生结束",
    val isMy: Int?,//":"( 登录人)是否是我的",
    val lable: String,//":"标签(用逗号分割)",
    val lables: List<String>,//":"标签list",
    val mainSuit: String,//":"主诉",
    val name: String?,//":"用户名称",
    val ringLetterId: String,
    val sex: Int?,//":"用户性别 1：男 2:女",
    val startTime: String,//":"开始咨询时间",
    val temporaryUserName: String,//":"未注册用户名称",
    val videoTime: Int,//":"咨询时长",
    val videoType: Int,
    val x: String,//":"x轴",
    val y: String,//":"y轴",
    var isEvaluate: Int,//":"是否评价",
    val department: String?,//":"科室名称"
)
