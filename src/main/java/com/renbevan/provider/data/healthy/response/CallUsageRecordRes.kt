/*
 * Holds one usage record, and every field is nullable, so callers must handle absent values.
 */
package com.renbevan.provider.data.healthy.response

data class CallUsageRecordRes(
    val client: String?,
    val createTime: String?,
    val familyId: Long?,
    val familyName: String?,
    val headImgUrl: String?,
    val orderNo: String?,
    val receiver: String?,
    val useBy: Long?,
    val userId: Long?,
    val userName: String?
)
