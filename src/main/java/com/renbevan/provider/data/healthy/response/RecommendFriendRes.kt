package com.renbevan.provider.data.healthy.response

/**
 * Friend entry for recommending; state is var because it changes to 1 once sent, and the level
 * fields are nullable because they may be absent.
 */
data class RecommendFriendRes(
        val headImgUrl: String,
        val healthNumber: String,
        val imUserId: String,//环信账号
        val isAppUser: Boolean,//是否注册过app
        val py: String,//姓名首字母
        var state: Int,//发送状态 1为已发送
        val userName: String,
        var levelImgUrl: String? = null,
        val levelName: String? = null,//病息管理能力会员
        val level: String? = null //1 健康   2是亚健康 3慢性病 4疑似高危病
)
