/*
 * Holds read-only user values, with birthday and both names nullable; it is not a data class, so
 * equality is by identity and there is no copy().
 */
package com.renbevan.provider.data.healthy.response

class MainPageUserInfo(
    val birthday: String?,
    val familyRelationId: String,
    val fraction: Int,
    val fractionOld: Int,
    val height: Float,
    val isGuardian: Boolean,
    val nickName: String?,
    val realName: String?,
    val sex: Int,
    val weight: Float,
    val isHide: Int,
    val isRemind: Boolean,
)
