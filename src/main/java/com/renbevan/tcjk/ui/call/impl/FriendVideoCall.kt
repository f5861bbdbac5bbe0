/*
 * Adds no overrides, so every call step comes from CallImpl.
 */
package com.renbevan.tcjk.ui.call.impl

class FriendVideoCall(type: Int) : CallImpl(type)
