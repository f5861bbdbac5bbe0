/*
 * Serializable bundle of a user's IM identity, profile and relationship flags. It is a plain
 * class, so instances compare by reference, not by field values.
 */
package com.renbevan.basemodule.basedata

import java.io.Serializable

class UserInfoCopy(
    val imUserId: String,           //  IM用户ID
    val medicineboxId: String,      //  对应的药箱ID
    val nickName: String,           //  用户昵称
    val userPortrait: String,       //  用户头像
    val isFamilyMember: Boolean,    //  是否是自己的家庭组成员
    val isMyFriend: Boolean         //  是否是自己的好友
) : Serializable
