package com.renbevan.provider.data.healthy.request

/**
 * 同意好友申请
 * @param applicantId String 申请人用户 id
 */

data class AgreeFriendApplyReq(
    var applicantId: String,
)
