/*
 * Callback that receives a Bluetooth state reported as an integer.
 */
package com.renbevan.tcjk.callback

interface BluetoothStateCallback {
    fun onChange(state: Int)
}
