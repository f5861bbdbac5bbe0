/*
 * Mutable data class carrying one Hyphenate EMMessage, compared by that message.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class HaveReadMessage(
    var message: EMMessage,
)
