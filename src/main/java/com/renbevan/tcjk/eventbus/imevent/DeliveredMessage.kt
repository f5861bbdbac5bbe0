/*
 * Wraps one Hyphenate EMMessage in a data class whose message property can be reassigned.
 */
package com.renbevan.tcjk.eventbus.imevent

import com.hyphenate.chat.EMMessage

data class DeliveredMessage(
    var message: EMMessage,
)
