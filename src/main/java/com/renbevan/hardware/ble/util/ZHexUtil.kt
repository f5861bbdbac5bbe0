/*
 * Converts between raw bytes and compact upper-case hex text, used to log incoming frames and to
 * carry outgoing commands as text.
 */
package com.renbevan.hardware.ble.util

/**
 * Bytes to and from hex text, as the device frames are logged and built.
 */
object ZHexUtil {

    private val DIGITS = "0123456789ABCDEF".toCharArray()

    /** Two upper-case hex digits per byte, no separator: {0x02, 0xDC} gives "02DC". */
    @JvmStatic
    fun encodeHexStr(data: ByteArray): String {
        val out = StringBuilder(data.size * 2)
        for (b in data) {
            // Masking with 0xFF maps negative bytes into 0..255, so 0xDC indexes DIGITS as D then
            // C instead of as a negative value.
            val v = b.toInt() and 0xFF
            out.append(DIGITS[v ushr 4]).append(DIGITS[v and 0x0F])
        }
        return out.toString()
    }

    /** The bytes of hex text (either case, spaces ignored); an odd last digit is dropped. */
    @JvmStatic
    fun hexStringToBytes(hex: String?): ByteArray {
        if (hex == null) return ByteArray(0)
        val clean = hex.replace(" ", "")
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            // Only spaces are stripped, so any other non-hex character makes toInt(16) throw
            // NumberFormatException.
            out[i] = clean.substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return out
    }
}
