/*
 * Checks and reads incoming meter frames for both indicate readers. type validates the header, the
 * declared length and the checksum. The other helpers read fixed offsets without checks, so they
 * belong only on frames that type accepted.
 */
package com.renbevan.hardware.bioland.indicate

import com.renbevan.hardware.ble.util.ZDataUtil

/**
 * A frame from a Bioland meter: 0x55, the frame length, the frame type, the payload and a checksum
 * (the sum of the bytes before it, low 8 bits). Types: 0x00 device information (the serial number
 * as ASCII), 0x01 a measurement in progress, 0x02 a result, 0x03 a stored result, 0x04 a
 * countdown, 0x05 the end of the measurement, 0x06 an error. A result's payload starts with its
 * time: year - 2000, month, day, hour, minute.
 */
internal object BioFrame {
    const val HEADER = 0x55
    const val TYPE_INFO = 0x00
    const val TYPE_PROCESS = 0x01
    const val TYPE_RESULT = 0x02
    const val TYPE_HISTORY = 0x03
    const val TYPE_COUNTDOWN = 0x04
    const val TYPE_END = 0x05
    const val TYPE_ERROR = 0x06

    /** The frame's type, or -1 when it is not a whole frame with a right checksum. */
    fun type(data: ByteArray?): Int {
        if (data == null || data.size < 4) return -1
        if (data[0].toInt() and 0xFF != HEADER) return -1
        val length = data[1].toInt() and 0xFF
        // Bytes past the declared length are ignored; a length beyond the array is rejected.
        if (length < 4 || length > data.size) return -1
        // The checksum covers bytes 0..length-2 and sits at length-1: for 55 05 04 0A 68, the sum
        // 0x55+0x05+0x04+0x0A is 0x68, which matches the last byte.
        if (ZDataUtil.checksum(data, length - 1) != data[length - 1].toInt() and 0xFF) return -1
        return data[2].toInt() and 0xFF
    }

    fun u8(data: ByteArray, index: Int): Int = data[index].toInt() and 0xFF

    /** The result time at the start of the payload, as "yyyy-MM-dd HH:mm:00". */
    fun time(data: ByteArray): String =
        "20%02d-%02d-%02d %02d:%02d:00".format(u8(data, 3), u8(data, 4), u8(data, 5), u8(data, 6), u8(data, 7))

    /** The serial number of an information frame. */
    fun serial(data: ByteArray): String {
        val length = u8(data, 1)
        // The serial spans from after the type byte up to the checksum, that is, length minus four
        // bytes.
        return String(data, 3, length - 4, Charsets.US_ASCII)
    }
}
