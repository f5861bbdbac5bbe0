package com.renbevan.provider.data.healthy.request

/**
 *
 *@param department String 科室名称
 *@param departmentId Long 视频类型 科室 id
 *@param videoType Int 视频类型 1. 普通(医患),2. 单挑专属，3. 双挑专属
 *@param familyId Long 家庭 id
 *@param familyRelationId Long 家庭关系 id
 *@param doctorTableId String 医生主表 id
 *@param doctorId Long 医生 id
 *@param endTime String 视频结束时间 YYYY-MM-DD HH:mm:ss
 *@param equipmentType Int 设备类型 1.诺如,2怡成
 *@param incomingCallToDoctor Int 来电医生 1.有 2.无
 *@param isConnect Int 是否接通 1. 是；2. 否
 * @param isDoctorClose Int 是否医生主动关闭 1. 是 2. 否
 *@param isMy Int 是否本人 1. 是, 2. 否
 *@param lable List 标签
 *@param number String 聊天订单号
 *@param ringLetterId String 振铃单 id
 *@param startTime String 视频开始时间 YYYY-MM-DD HH:mm:ss
 *@param userId String 用户 id
 *@param videoTime Int 视频时常 分钟
 */
data class AddUserRecordReq(
    val department: String? = null,
    val departmentId: Long? = null,
    val videoType: Int? = null,
    val familyId: Long? = null,
    val familyRelationId: Long? = null,
    val doctorTableId: String? = null,
    val doctorId: Long? = null,
    val endTime: String? = null,
    val equipmentType: Int? = null,
    val incomingCallToDoctor: Int? = null,
    val isConnect: Int? = null,
    val isDoctorClose: Int? = null,
    val isMy: Int? = null,
    val lable: List<Any?>? = null,
    val noAnswerImUserId: String? = null,
    val number: String? = null,
    val ringLetterId: String? = null,
    val startTime: String? = null,
    val userId: String? = null,
    val videoTime: Int? = null,
)
