/*
 * Pairs an invite id with whether that invite is accepted.
 */
package com.renbevan.provider.data.healthy.request

data class AgreeOrRefuseInviteReq(var agree: Boolean, var inviteId: Long)
