/*
 * Immutable data class with five non-null String fields, all required at construction.
 */
package com.renbevan.provider.data.healthy.request

data class AddMedicineRemainReq(
    val applicantUserId: String,
    val content: String,
    val receiverMedicineCode: String,
    val receiverUserId: String,
    val remindTime: String
)
