/*
 * Holds the values for saving a record; step is a Long, while calories and distance are Ints.
 */
package com.renbevan.provider.data.healthy.request

data class SaveRecordReq(
    val editId: Long,
    val calories: Int,
    val distance: Int,
    val familyRelationId: Long,
    val selectTime: String,
    val step: Long
)
