package com.renbevan.provider.connect.request

/**
 * Every field is nullable, so any value may be left out when building the request; callers must
 * not assume a field is present.
 */
data class ConsultLineReq(
    val department: String?,
    val departmentId: Long?,
    val doctorId: Long?,
    val doctorTableId: String?,
    val endTime: String?,
    val equipmentType: Int?,
    val familyId: Long?,
    val familyRelationId: Long?,
    val incomingCallToDoctor: Int?,
    val isConnect: Int?,
    val isDoctorClose: Int?,
    val isMy: Int?,
    val lable: List<Any?>?,
    val noAnswerImUserId: String?,
    val number: String?,
    val ringLetterId: String?,
    val startTime: String?,
    val userId: String?,
    val videoTime: Int?,
    val videoType: Int?,
    val sessionId: String?
)
