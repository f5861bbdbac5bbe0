/*
 * Event pairing a list of circle voice messages with a group id.
 */
package com.renbevan.tcjk.eventbus

import com.renbevan.provider.data.healthy.request.CircleVoiceMessage

data class CircleVoiceSendEvent(val messages: List<CircleVoiceMessage>, val groupId: String)
