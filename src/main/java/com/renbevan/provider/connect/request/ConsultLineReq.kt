/*
 * Carries the fields of one consult line request as a plain value object with no logic of its own.
 */
package com.renbevan.provider.connect.request

/**
 * Every property is nullable and defaults to null, so callers set only the fields they need
 * through named arguments, and as a data class it compares all fields for equality.
 */
data class ConsultLineReq(
    val department: String? = null,
    val departmentId: Long? = null,
    val doctorId: Long? = null,
    val doctorTableId: String? = null,
    val endTime: String? = null,
    val equipmentType: Int? = null,
    val familyId: Long? = null,
    val familyRelationId: Long? = null,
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
    val videoType: Int? = null,
    val sessionId: String? = null,
    val peopleId: Long? = null,
    val scene: Int? = null
)
