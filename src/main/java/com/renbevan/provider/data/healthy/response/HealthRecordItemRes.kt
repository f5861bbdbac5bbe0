/*
 * Carries one record's values with no behaviour; age, consultResults, isMy, name and sex are
 * nullable, while every other field must be given a non-null value when constructed.
 */
package com.renbevan.provider.data.healthy.response

data class HealthRecordItemRes(
    val age: Int?,
    val consultResults: List<String>?,
    val createTime: String,
    val empJob: String,
    val empJobName: String,
    val empName: String,
    val headUrl: String,
    val id: Long,
    val isMy: Int?,
    val lable: List<String>,
    val name: String?,
    val sex: Int?,
    val startTime: String,
    val temporaryUserName: String,
    val department: String,
    val doctorAdvice: String
)
