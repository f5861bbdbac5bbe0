/*
 * Wraps a single Hyphenate EMMessage in a mutable data class compared through the message.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class ChangeMessage(
    var message: EMMessage,
)
