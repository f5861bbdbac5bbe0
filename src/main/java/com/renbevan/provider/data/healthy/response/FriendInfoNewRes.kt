/*
 * Holds one user's profile, counts and relationship flags as a Kotlin data class, so equals,
 * hashCode, toString and copy are generated from every constructor property.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Callers may omit only the defaulted properties; isExpert comes last without a default, so it
 * must always be given. Since levelImgUrl is a var, reassigning it changes this object's equality
 * and hashCode.
 */
data class FriendInfoNewRes(
    val address: String?,
    val channel: String,
    val fanCount: Long,
    val greatCount: Long,
    val headImgUrl: String,
    val healthNumber: String?,
    val imUserId: String,
    val includeContent: Boolean,
    val includeGroup: Boolean,
    val isAppUser: Boolean,
    val isFamily: Boolean,
    val isFollow: Boolean,
    val isFriend: Boolean,
    val hasApplicant: Boolean = false,
    val personalLabel: ArrayList<String>,
    val personalProfile: String?,
    val sex: Int?,
    val userId: String,
    val userName: String,
    var levelImgUrl: String? = null,
    val levelName: String? = null,
    val level: String? = null,
    val applicantId: String = "",
    val isExpert:Boolean
)
