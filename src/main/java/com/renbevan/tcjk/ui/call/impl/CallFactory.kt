/*
 * Maps an integer call type to its implementation: 1 to 4 pick a specific class, and any other
 * value gets a CustomCall.
 */
package com.renbevan.tcjk.ui.call.impl

object CallFactory {
    @JvmStatic
    fun createCall(type: Int): CallImpl {
        return when (type) {
            1 -> ConsultVideoCall(type)
            2 -> ConsultAudioCall(type)
            3 -> FriendVideoCall(type)
            4 -> FriendAudioCall(type)
            else -> CustomCall(type)
        }
    }
}
