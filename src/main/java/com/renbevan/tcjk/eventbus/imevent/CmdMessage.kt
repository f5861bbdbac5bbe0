/*
 * Mutable data class holding one Hyphenate EMMessage; equality and hashCode come from that
 * message.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class CmdMessage(
    var message: EMMessage,
)
