/*
 * Data class in which every field defaults to null, except localStatus, so an empty constructor
 * call works.
 */
package com.renbevan.provider.data.healthy.data

data class MonthPeriod(
    val bloodVolume: Int? = null, // 血量
    val cycle: Int? = null, //周期
    val dysmenorrhea: Int? = null, // 经痛
    val userId: Long? = null,
    val menstrual: Int? = null,
    val selectTime: String? = null,
    val status: Int? = null,
    var localStatus: Int = 0,
    val isUnusual: Boolean? = null
)
