/*
 * Event payload pairing an event name with an optional conference member.
 */
package com.renbevan.easemob.event

import com.hyphenate.chat.EMConferenceMember

data class EventMember(var event:String,var member: EMConferenceMember?)
