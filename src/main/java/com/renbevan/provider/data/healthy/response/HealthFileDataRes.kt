/*
 * Holds one health-profile response; current readings such as bloodSugar, shrink, relaxation and
 * step may be null, while their Old counterparts are non-null.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Defaults let callers omit medicalRecordCount, levelImgUrl, levelName, level and period;
 * levelImgUrl alone is a var and can be reassigned.
 */
data class HealthFileDataRes(
    val bloodSugar: Float?,
    val bloodSugarOld: Float,
    val customerDoctorCount: Int,
    val expectedMenstruation: Int?,
    val familyRelationId: String,
    val fraction: Int,
    val headImgUrl: String,
    val height: Float,
    val heightOld: Float,
    val isGuardian: Boolean,
    val medicalCareCount: Int,
    val medicationCount: Int,
    val medicalRecordCount: Int = 0,
    val specialCareCount: Int,
    val nickName: String?,
    val perfection: Int,
    val qtName: String,
    val realName: String,
    val relaxation: Int?,
    val relaxationOld: Int,
    val sex: Int,
    val shrink: Int?,
    val shrinkOld: Int,
    val step: Int?,
    val tcProtectDay: Int,
    val weight: Float,
    val weightOld: Float,
    val birthday :String?,
    var levelImgUrl:String? = null
,

    val levelName: String? = null, //等級名稱
    val level: String? =null, //等級名id
    val period: Int? =null,

)
