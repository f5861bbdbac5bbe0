/*
 * Carries a complaint about another user; only type may be reassigned after construction.
 */
package com.renbevan.provider.data.healthy.request

data class ComplaintFriendReq(
    val reporterImIdConvert: String,
    val reporterNameConvert: String,//用户昵称(转码)
    val content: String,//投诉内容
    val reporterImId: String?,//被投诉人imId
    val reporterName: String?,//被投诉人昵称
    var type: Int//投诉类型
)
