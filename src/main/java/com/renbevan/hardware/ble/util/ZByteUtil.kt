/*
 * Splits a byte into its high and low nibbles, e.g. 0xAB gives 10 and 11.
 */
package com.renbevan.hardware.ble.util

object ZByteUtil {

    fun getHeightFour(data: Byte): Int { //高四位
        return data.toInt() and 0xF0 shr 4
    }

    fun getLowFour(data: Byte): Int { //低四位
        return data.toInt() and 0x0F
    }
}
