/*
 * Holds one user's entry in a friend list, with profile fields, friendship and application flags,
 * and mutable selection and filter flags. Being Serializable, every field must remain a
 * serializable type.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * The nullable strings, isFamilyMember, isFriend and isSendFriendApply have no defaults, so
 * callers must pass them. Equality covers every property, so changing isSlected or isFilter
 * changes equals and hashCode.
 */
data class MyFriendItem(
    var address: String?,
    var channel: String?,
    var headImgUrl: String?,
    var healthNumber: String?,
    var imUserId: String?,
    var isAppUser: Boolean = false,
    var isFamilyMember: Boolean,
    var isFriend: Boolean,//是否是好友
    var isSendFriendApply: Boolean, // 是否发送了好友申请
    val hasApplicant: Boolean = false,// 是否有待审批申请
    var py: String?,
    var userId: String?,
    var userName: String = "", // 用户名字
    var isSlected: Boolean = false,
    var isFilter: Boolean = false,
    var userOldName: String = "", // 原名字
    var levelImgUrl: String? = null, // 等级图标
    val levelName: String? = null, // 会员级别名称
    val level: String? = null, // 等级
    val applicantId: String = "",  // 邀请的id
    val isExpert: Boolean = false // 是否是达人
) :
    Serializable {

}
