/*
 * Plain step record: step count, calories and distance for one selectTime.
 */
package com.renbevan.provider.data.healthy.response

data class StepRecordRes(
    val calories: Int,
    val distance: String,
    val familyRelationId: Long,
    val selectTime: String,
    val step: Long
)
