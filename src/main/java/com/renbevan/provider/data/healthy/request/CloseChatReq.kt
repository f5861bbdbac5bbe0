package com.renbevan.provider.data.healthy.request

/**
 * 提交参数
 * fromImUserId 当前账号ID
 * toImUserId 聊天账号ID
 */
data class CloseChatReq(
        //当前账号
        val fromImUserId: String,
        //聊天账号
        val toImUserId: String
)
