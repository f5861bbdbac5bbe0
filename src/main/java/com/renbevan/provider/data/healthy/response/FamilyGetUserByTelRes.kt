/*
 * Holds a flat set of user account and profile values as an immutable, Java-serializable data
 * class. Every property except password is nullable and defaults to null, so callers can build an
 * instance by naming only the fields they have.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Password has no default and is non-null, so every constructor call must supply a string.
 * Generated equals compares all properties, so records differing only in a timestamp are unequal.
 */
data class FamilyGetUserByTelRes(
    val authorType: Int? = null,
    val birthday: String? = null,
    val consultationBeginTime: String? = null,
    val consultationEndTime: String? = null,
    val createTime: String? = null,
    val defaultFamilyId: String? = null,
    val fraction: String? = null,
    val fractionOld: String? = null,
    val headImgUrl: String? = null,
    val healthNumber: Int? = null,
    val hobby: String? = null,
    val userId: String? = null,
    val idCard: String? = null,
    val idenName: String? = null,
    val initializeFamilyId: String? = null,
    val inviteTime : String?  =null,
    val ip : String? = null,
    val isDelete: Int? = null,
    val isIdenAuthen: Int? = null,
    val isLocked : Int?  = null,
    val label : String? = null,
    val lastLoginTime : String? = null,
    val level : Int? = null,
    val nickName : String? = null,
    val openId: String? = null,
    val password: String,
    val personalLabel: String? = null,
    val personalProfile: String? = null,
    val phone: String? = null,
    val protocol: String? = null,
    val realName: String? = null,
    val remark: String? = null,
    val sex: Int? = null,
    val unionId: String? = null,
    val updateTime: String? = null,
): Serializable
