package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * 成员基础信息
 * 群成员，VIP成员
 */
data class MemberBaseBean(
    val headImgUrl: String,
    val imUserId: String,
    val userName: String,
    var levelImgUrl: String? = null,//等级icon
    val levelName: String? = null,//服务等级名字
    val level: String? = null,//服务等级ID
    val py: String? = null,//名字首字母
    val role: Int,//角色UserTitleType
) : Serializable
