/*
 * Holds the fields of a donation request; every one is nullable, so any may be left unset.
 */
package com.renbevan.provider.data.healthy.request

data class DonateRequest(
    val areaId: Long?,
    val cityId: Long?,
    val createTime: String?,
    val explains: String?,
    val id: Long?,
    val isHandle: Int?,
    val names: String?,
    val parentId: Long?,
    val phone: String?,
    val type: Int?,
    val code: String?
)
