/*
 * Pairs a friend's IM user id with a remark; `currentImUserId` may be null.
 */
package com.renbevan.provider.data.healthy.request

data class UpdateFriendRemarkReq(
        var currentImUserId: String?,
        var friendImUserId: String,
        var remark: String
)
