/*
 * Wraps a single blood pressure value held as a string.
 */
package com.renbevan.hardware.ble.bean

data class BloodPressureProcess(var bloodPressure:String)
