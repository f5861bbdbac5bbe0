/*
 * Holds a read-only, non-null consultation begin and end time with type, isFirst and userId.
 */
package com.renbevan.provider.data.healthy.response

data class VipDurationRes(
    val consultationBeginTime: Long,
    val consultationEndTime: Long,
    val type: Int,
    val isFirst: Int,
    val userId: Long
)
