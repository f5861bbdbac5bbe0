/*
 * Hashes text to a lower-case hex MD5 string.
 */
package com.renbevan.basemodule.utils

import java.security.MessageDigest

object MD5Helper {

    /** The MD5 digest of the UTF-8 bytes of [text], as 32 lower-case hex digits. */
    fun encrypt32(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // and 0xFF makes each signed byte 0 to 255, so -1 prints as ff.
        return digest.joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
    }
}
