/*
 * Integer codes one to nine for the health record types, plus one mutable global user id slot that
 * any code can read or overwrite.
 */
package com.renbevan.tcjk.ui.healthfile

object HealthFileConstant {
    const val TYPE_CHILD_HEIGHT = 1
    const val TYPE_CHILD_WEIGHT = 2
    const val TYPE_HEIGHT_WEIGHT = 3
    const val TYPE_HEAD_CIRCUMFERENCE = 4
    const val TYPE_SLEEP_DURATION = 5
    const val TYPE_BLOOD_PRESSURE = 6
    const val TYPE_HEART_RATE = 7
    const val TYPE_BLOOD_SUGER = 8
    const val TYPE_BLOOD_OXYGEN = 9

    var KEY_USER_ID: String? = null
}
