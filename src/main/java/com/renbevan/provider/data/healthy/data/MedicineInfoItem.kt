/*
 * Immutable record in which only nickName may be null.
 */
package com.renbevan.provider.data.healthy.data

data class MedicineInfoItem(
    val headImgUrl: String,
    val id: Long,
    val nickName: String?,
    val realName: String,
    val step: Int
)
