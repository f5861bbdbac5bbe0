/*
 * Holds one friend's profile, relation flags and level as a Serializable data class; only
 * isAppUser and levelImgUrl can change after construction.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class FriendInfoRes(val address: String?,
val headImgUrl: String,
val healthNumber: String,
val imUserId: String,
val isFriend: Boolean,
val isFamilyMember: Boolean,
var isAppUser: Boolean,
val sex: Int,
val userId: String,
val userName: String,
val isDelete: Int,
var levelImgUrl: String? = null,
val levelName:String?=null,
val level:String?=null,
val py: String?=null,
val role:Int
        ):Serializable
{
}
