/*
 * Holds the numeric category codes used by DeviceType.
 */
package com.renbevan.hardware.smart

object SmartConstant {
    const val WEIGHT_DEVICE = 1
    const val BLOOD_SUGAR_DEVICE = 2
    const val BLOOD_PRESSURE_DEVICE = 3
}
