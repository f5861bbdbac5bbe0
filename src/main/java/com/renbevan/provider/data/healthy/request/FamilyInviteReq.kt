package com.renbevan.provider.data.healthy.request

/**创建：邀请家庭成员的Req*/
data class FamilyInviteReq(
        val familyId: String,//家庭ID
        val invitePhone: String,// 邀请的手机号码
        val relationship: String,//被邀请人关系
        val role: Int,// 邀请的角色
        val roleUrl: String,//角色图片地址
        val userId: String// 发起邀请的Id
)
