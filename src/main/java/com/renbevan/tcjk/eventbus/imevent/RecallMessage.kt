/*
 * Holds a single Hyphenate EMMessage; copy and equals rely on that message.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class RecallMessage(
    var message: EMMessage,
)
