/*
 * Parses notification frames from a body fat scale into weight progress events. Each frame is
 * logged and parsed; frames of at least 31 bytes have an 18-byte payload cut from offset 13.
 * Payload byte 10 chooses between a running reading and a finished one, and both pass the weight
 * from parseWeight with the raw bytes. Any other type byte produces no callback.
 */
package com.renbevan.hardware.lepu.indicate

import com.renbevan.hardware.ble.bean.BodyfatProcess
import com.renbevan.hardware.ble.util.ZByteUtil
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.lepu.callback.ILepuBodyfatListener
import com.renbevan.provider.utils.Logger
import kotlin.math.pow

class LepuBodyfatIndicate(private val listener: ILepuBodyfatListener?) {

    companion object {
        const val MEASSURE = 0xa0
        const val MEASSURE_FINISH = 0xaa
    }

    fun onCharacteristicChanged(data: ByteArray) {
        Logger.d("LepuBodyfatIndicate", "onCharacteristicChanged data=${ZHexUtil.encodeHexStr(data)}" )
        parseData(data)
    }

    private fun parseData(apiData: ByteArray) {
        var rawData = ByteArray(31)
        var payload = ByteArray(18)
        // Frames shorter than 31 bytes are ignored; the 18-byte
        // payload begins at offset 13.
        if (apiData.size < 31) return
        // Only the first 31 bytes are kept, so anything longer is dropped.
        System.arraycopy(apiData, 0, rawData, 0, 31)
        System.arraycopy(rawData, 13, payload, 0, 18)
        val type = payload[10].toInt() and 0xFF
        when(type) {
            MEASSURE -> {
                // The last argument is false while measuring and true for the finishing frame.
                listener?.onProcess(BodyfatProcess(parseWeight(payload), rawData, payload, false))
            }
            MEASSURE_FINISH -> {
                listener?.onProcess(BodyfatProcess(parseWeight(payload), rawData, payload, true))
            }
        }
    }

    private fun parseWeight(apiData: ByteArray): Float {
        val heightFour = ZByteUtil.getHeightFour(apiData[11])
        // Payload bytes 12 and 13 are turned into a hex string and parsed in base 16 to give the
        // raw weight count.
        val value = ZHexUtil.encodeHexStr(byteArrayOf(apiData[12], apiData[13])).toInt(16).toDouble()
        // The divisor is 10 to the power that ZByteUtil.getHeightFour returns for payload byte 11;
        // a result of 2 turns a count of 6699 into 66.99.
        val decimal = 10.0.pow(heightFour.toDouble())

        val weight: Double = value / decimal
        Logger.d("LepuBodyfatIndicate", "weight=$weight")
        return weight.toFloat()
    }
}
