/*
 * Holds a Float weight plus integer impedance and limb values, each defaulting to zero.
 */
package com.renbevan.tcjk.ui.device.domain

data class BodyfatData(
    var weight: Float = 0f,
    var impedance: Int = 0,
    var leftLeg: Int = 0,
    var rightLeg: Int = 0,
    var leftArm: Int = 0,
    var rightArm: Int = 0)
