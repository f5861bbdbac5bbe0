/*
 * Holds one measurement in progress: weight, two byte payloads and a finish flag.
 */
package com.renbevan.hardware.ble.bean

data class BodyfatProcess(
    var weight : Float,
    var rawData : ByteArray,
    var apiData : ByteArray,
    var isFinish : Boolean
)
