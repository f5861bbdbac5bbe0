/*
 * Holds an employee's profile; every field is non-null, so each must be supplied at construction.
 */
package com.renbevan.provider.data.healthy.response

data class CustomerUserInfoVO(
    val createTime: String,
    val empJob: String,
    val empJobName: String,
    val empName: String,
    val empNumber: String,
    val headUrl: String,
    val id: Long,
    val phone: String,
    val selfIntroduction: String
)
