/*
 * Holds a group invitation: group id, inviter name, role and invited user ids.
 */
package com.renbevan.provider.data.healthy.request

import java.util.ArrayList

class InviteFriendReq(
    var groupIdIm: String,    var invitationUserName: String,
    var role: Int,
    var userIds: ArrayList<String>,
    var imUserId: String
)
