/*
 * Builds the fixed 10-byte command frames sent to the meters, stamped with the phone's clock. It
 * also computes the 8-bit sum checksum that BioFrame uses to check incoming frames.
 */
package com.renbevan.hardware.ble.util

import java.util.Calendar

/**
 * Commands to the Bioland meters (blood pressure, blood sugar), as hex text. A command frame is
 * 0x5A, the frame length (10), the command, the phone's time (year - 2000, month, day, hour,
 * minute, second) and a checksum: the sum of the bytes before it, low 8 bits. Command 0 asks for
 * the device information and starts a measurement; command 3 asks for the stored records.
 */
object ZDataUtil {

    const val SEND_HEADER = 0x5A

    @JvmStatic
    fun getSendHex(command: Int): String = ZHexUtil.encodeHexStr(command(command, Calendar.getInstance()))

    @JvmStatic
    fun command(command: Int, time: Calendar): ByteArray {
        val frame = ByteArray(10)
        frame[0] = SEND_HEADER.toByte()
        frame[1] = frame.size.toByte()
        frame[2] = command.toByte()
        frame[3] = (time.get(Calendar.YEAR) - 2000).toByte()
        // Calendar months start at 0, hence the +1: January is sent as 1.
        frame[4] = (time.get(Calendar.MONTH) + 1).toByte()
        frame[5] = time.get(Calendar.DAY_OF_MONTH).toByte()
        frame[6] = time.get(Calendar.HOUR_OF_DAY).toByte()
        frame[7] = time.get(Calendar.MINUTE).toByte()
        frame[8] = time.get(Calendar.SECOND).toByte()
        frame[9] = checksum(frame, 9).toByte()
        return frame
    }

    /** Sum of the first [count] bytes, low 8 bits. */
    @JvmStatic
    fun checksum(data: ByteArray, count: Int): Int {
        var sum = 0
        for (i in 0 until count) sum += data[i].toInt() and 0xFF
        // Masking keeps the low 8 bits: bytes summing to 0x1A3 give 0xA3.
        return sum and 0xFF
    }
}
