/*
 * Pairs an invite type string with nullable user, invitee and inviter entries.
 */
package com.renbevan.provider.data.healthy.response

data class CircleInviteRes(var type: String, var user: CircleInviteUser?, var invitee: CircleInviteUser?, var inviter: CircleInviteUser?)
