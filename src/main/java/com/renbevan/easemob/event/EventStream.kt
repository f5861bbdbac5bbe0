/*
 * Event payload pairing an event name with an optional conference stream.
 */
package com.renbevan.easemob.event

import com.hyphenate.chat.EMConferenceStream

data class EventStream(var event:String, var stream: EMConferenceStream?)
