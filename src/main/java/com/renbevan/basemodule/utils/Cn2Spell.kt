/*
 * Finds the pinyin initial of a text's first character by encoding it in GB2312. Its two bytes
 * become one area-and-place code, and the code is looked up among the letter ranges in bounds.
 */
package com.renbevan.basemodule.utils

import java.nio.charset.Charset

/** Initial letters of the pinyin of Chinese characters, from their place in GB2312. */
object Cn2Spell {

    // GB2312 level-1 characters are ordered by pinyin: each letter's first code (area * 100 + place).
    private val bounds = intArrayOf(
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
        3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    )
    /**
     * Pairs by index with bounds: letter i covers codes from bounds[i] up to but not including
     * bounds[i + 1], so 24 bounds make 23 ranges.
     */
    private val letters = "abcdefghjklmnopqrstwxyz"

    /**
     * The lower-case pinyin initial of the first character of [text]; a character that is not a
     * level-1 Chinese character comes back as it is; "" for empty text.
     */
    fun getPinYinFirstLetter(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        val first = text.substring(0, 1)
        val bytes = try {
            first.toByteArray(Charset.forName("GB2312"))
        } catch (e: Exception) {
            return first
        }
        // ASCII, and any character GB2312 can't encode, comes out as a single byte, so it is
        // returned unchanged.
        if (bytes.size < 2) {
            return first
        }
        // Subtracting 160 from each byte gives area and place. Bytes B0 A1 give (176 - 160) * 100
        // + 1 = 1601, the first bound, so "a".
        val code = ((bytes[0].toInt() and 0xFF) - 160) * 100 + ((bytes[1].toInt() and 0xFF) - 160)
        for (i in letters.indices) {
            if (code >= bounds[i] && code < bounds[i + 1]) {
                return letters[i].toString()
            }
        }
        return first
    }
}
