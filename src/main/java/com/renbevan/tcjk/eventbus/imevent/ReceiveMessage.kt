/*
 * Wraps one Hyphenate EMMessage in a mutable data class; the message cannot be null.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class ReceiveMessage(
    var message: EMMessage,
)
