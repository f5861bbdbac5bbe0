/*
 * Holds one family member's profile as an immutable value; dates, ids, height and fraction stay
 * strings, while weight, flags and codes are Int or Boolean.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Equality, hashCode and copy cover all nineteen non-null properties, none of which has a default.
 */
data class FamilyMemberBean(
        val birthday: String,
        val createTime: String,
        val familyRelationId: String,
        val fraction: String,
        val fractionOld: String,
        val height: String,
        val isGuardian: Boolean,
        val isHide: Int,
        val isRemind: Boolean,
        val level: Int,
        val medicineUser: String,
        val nickName: String,
        val realName: String,
        val relationship: String,
        val role: Int,
        val roleUrl: String,
        val sex: Int,
        val userId: String,
        val weight: Int
)
