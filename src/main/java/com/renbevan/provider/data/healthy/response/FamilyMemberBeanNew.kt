/*
 * Holds one family member's profile as immutable values, with a nested notice record; every
 * property is nullable and defaults to null, so a member can be built from any subset.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Generated equals and hashCode compare all listed properties; copy() reuses the same noticeInfo
 * instance rather than cloning it.
 */
data class FamilyMemberBeanNew(

    val birthday:String? = null,
    val createTime: String? = null,
    val familyRelationId: String? = null,
    val fraction: Int? = null,
    val fractionOld: Int? = null,
    val height: Int? = null,

    val isGuardian: Boolean? = null,

    val isHide: Int? = null,
    val isRemind: Boolean? = null,

    val level: Int? = null,
    val medicineUser: String? = null,
    val nickName: String? = null,
    val noticeInfo: NoticeInfo? = null,
    val noticeType: Int? = null,
    val realName: String? = null,
    val relationship: String? = null,
    val role: Int? = null,

    val roleUrl: String? = null,
    val sex: Int? = null,
    val userId: String? = null,
    val weight: Int? = null,



) {


    /**
     * Nested, not inner, so it holds no reference to an enclosing member and can be created on its
     * own.
     */
    data class NoticeInfo(

        val healthType: Int? = null,
        val id: String? = null,
        val userId: String? = null
    )

}
