/*
 * Body fat scale listener reporting an integer state, a weight with its unit string, full results,
 * failure or disconnect.
 */
package com.renbevan.hardware.smart.callback

import com.renbevan.hardware.ble.bean.BodyfatBean

interface BodyfatMeasureCallback : MeasureBaseCallback {

    fun onState(state: Int)

    fun onWeight(weight: Float, unit: String)

    fun onBodyfat(bodyfat: BodyfatBean)

    fun onFailure()

    fun onDisConnected()
}
