/*
 * Event holding a Bluetooth state integer that defaults to 0 when omitted.
 */
package com.renbevan.tcjk.eventbus

data class BluetoothStateEvent(var state: Int = 0)
