/*
 * Holds a chest device record with its binding, owner, organisation and credential fields, all
 * non-null, and has no serialization logic.
 */
package com.renbevan.provider.data.healthy.response

data class ChestBaseInfoRes(
    val bindTime: String,
    val categoryName: String,
    val createTime: String,
    val familyId: Long,
    val id: Long,
    val isBind: Int,
    val name: String,
    val orgName: String,
    val ownedBy: Long,
    val phone: String,
    val pwd: String,
    val sn: String,
    val status: String,
    val type: Int,
    val userName: String
)
