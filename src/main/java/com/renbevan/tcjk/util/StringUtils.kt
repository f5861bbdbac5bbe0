/*
 * Keeps, drops or reformats characters in strings and formats dates and counts, all without shared
 * state. The filters walk the input one char at a time and copy into a StringBuilder only the
 * chars that pass a Unicode-block test, a regex or a fixed exclusion list. Several of them also
 * ask isEmoji about each char. The rest pad dates, shorten large counts, read an asset file into
 * text and trim strings to a length.
 */
package com.renbevan.tcjk.util

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.regex.Pattern

object StringUtils {

    /**
     * A char survives only if it is in one of the six blocks tested and not in the exclusion list,
     * e.g. "abc中文，" gives "中文": Latin letters fail the block test, and the full-width comma passes
     * it but is listed.
     */
    fun filterUnChinese(c: String): String {
        val buffer = StringBuilder()
        c.toCharArray().forEach {
            val ub = Character.UnicodeBlock.of(it)
            if (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                if (!("＊＃／。，、＇：∶；?‘’“”〝〞ˆˇ﹕︰﹔﹖﹑·¨….¸;！´？！～—ˉ｜‖＂〃｀@﹫¡¿﹏﹋﹌︴々﹟#﹩$﹠&﹪%*﹡﹢﹦﹤‐￣¯―﹨ˆ˜﹍﹎+=<\u00AD\u00AD＿_-\\ˇ~﹉﹊（）〈〉‹›﹛﹜『』〖〗［］《》〔〕{}「」【】︵︷︿︹︽_﹁﹃︻︶︸﹀︺︾ˉ﹂﹄︼ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+-._=!@#\$%^&*()\\?![]{}|<>/,%℃¥$:，。！？;€£•'\"").contains(it.toString())) {
                    buffer.append(it)
                }
            }
        }
        return buffer.toString()
    }

    /**
     * Each char must match the regex class, be absent from the exclusion list and not be emoji.
     * The pattern is compiled again on every call.
     */
    fun filterNickname(c: String): String {
        val buffer = StringBuilder()
        val pattern = Pattern.compile("[a-zA-Z0-9|\u4E00-\u9FA5]")
        c.toCharArray().forEach {
            val isFit = pattern.matcher(it.toString()).matches()
            if (isFit && !("＊＃／。，、＇：∶；?‘’“”〝〞ˆˇ﹕︰﹔﹖﹑·¨….¸;！´？！～—ˉ｜‖＂〃｀@﹫¡¿﹏﹋﹌︴々﹟#﹩$﹠&﹪%*﹡﹢﹦﹤‐￣¯―﹨ˆ˜﹍﹎+=<\u00AD\u00AD＿_-\\ˇ~﹉﹊（）〈〉‹›﹛﹜『』〖〗［］《》〔〕{}「」【】︵︷︿︹︽_﹁﹃︻︶︸﹀︺︾ˉ﹂﹄︼+-._=!@#\$%^&*()\\?![]{}|<>/,%℃¥￥$:，。！？;€£•'\"").contains(it.toString())
                && !isEmoji(it)) {
                buffer.append(it)
            }
        }
        return buffer.toString()
    }

    fun filterSpace(c: String): String {
        val buffer = StringBuilder()
        c.toCharArray().forEach {
            // Only U+0020 is removed; tabs, newlines and other spaces stay.
            if (it != ' ')
                buffer.append(it)
        }
        return buffer.toString()
    }

    fun filterEmoji(c: String): String {
        val buffer = StringBuilder()
        c.toCharArray().forEach {
            // Tests single chars, so a character above U+FFFF is dropped as both of its surrogate
            // halves.
            if (!isEmoji(it))
                buffer.append(it)
        }
        return buffer.toString()
    }

    fun filterUnChineseOrNaN(c: String): String {
        val buffer = StringBuilder()
        c.toCharArray().forEach {
            val ub = Character.UnicodeBlock.of(it)
            // Same rule as filterUnChinese but also admits ASCII digits, which this exclusion list
            // lacks, e.g. "a1中" gives "1中".
            if ("1234567890".contains(it.toString())
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                if (!("＊＃／。，、＇：∶；?‘’“”〝〞ˆˇ﹕︰﹔﹖﹑·¨….¸;！´？！～—ˉ｜‖＂〃｀@﹫¡¿﹏﹋﹌︴々﹟#﹩$﹠&﹪%*﹡﹢﹦﹤‐￣¯―﹨ˆ˜﹍﹎+=<\u00AD\u00AD＿_-\\ˇ~﹉﹊（）〈〉‹›﹛﹜『』〖〗［］《》〔〕{}「」【】︵︷︿︹︽_﹁﹃︻︶︸﹀︺︾ˉ﹂﹄︼ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-._=!@#\$%^&*()\\?![]{}|<>/,%℃¥$:，。！？;€£•'\"").contains(it.toString())) {
                    buffer.append(it)
                }
            }
        }
        return buffer.toString()
    }

    fun completeDateInfo(year: Int?, month: Int?, day: Int?): String {
        // Month and day are zero-padded to two digits, so 3 becomes "03".
        return "$year-${String.format("%02d", month)}-${String.format("%02d", day)}"
    }

    fun completeDateInfo(year: Int?, month: Int?): String {
        return "$year-${String.format("%02d", month)}"
    }

    fun completeDateInfoWithDot(year: Int?, month: Int?, day: Int?): String {
        return "$year.${String.format("%02d", month)}.${String.format("%02d", day)}"
    }

    fun completeDateInfoWithDot(year: Int?, month: Int?): String {
        return "$year.${String.format("%02d", month)}"
    }

    /**
     * 小于10000则为原值，大于等于则保留一位小数点并且单位为W
     * */
    fun num2Display(num: Long): String {
        // 12345 becomes 1.2345, which "#.0" renders as "1.2W"; 10000 gives "1.0W".
        return if (num < 10000) {
            num.toString()
        } else {
            "${DecimalFormat("#.0").format(num / 10000f)}W"
        }
    }

    fun getDisplayCount(count: Long?): String {
        return if (count != null) {
            if (count >= 10000) {
                // Like num2Display but with a lowercase "w" and locale-dependent String.format,
                // e.g. 12345 gives "1.2w". A null count gives "".
                String.format("%.1f", count / 10000.0) + "w"
            } else {
                count.toString()
            }
        } else ""
    }

    /**
     * Copies the asset in 1024-byte chunks and decodes the bytes as UTF-8. Any IOException is
     * printed and turned into null, and the finally block closes the stream when an exception
     * skipped the explicit close.
     */
    fun readAssets(context: Context, fileName: String): String? {
        var inputStream: InputStream? = null
        return try {
            inputStream = context.assets.open(fileName) ?: return null
            val buffer = ByteArray(1024)
            val bis = ByteArrayOutputStream()
            while (true) {
                val len = inputStream.read(buffer)
                if (len == -1) break
                bis.write(buffer, 0, len)
            }
            inputStream.close()
            bis.close()
            String(bis.toByteArray())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun containPy(char: String): Boolean {
        // Substring test, so "ab" and the empty string also return true.
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".contains(char)
    }

    /**
     * 180->18
     * 10->1
     * 01->1
     * */
    fun lowNumber(toString: String, max: Int): String {
        // Drops at most one char: a leading zero first ("01" gives "1"), else the last digit when
        // the value exceeds max ("180", 100 gives "18"). Non-numeric input throws
        // NumberFormatException.
        return when {
            toString.length > 1 -> {
                when {
                    toString.startsWith("0") -> toString.substring(1)
                    toString.toInt() > max -> toString.substring(0, toString.length - 1)
                    else -> toString
                }
            }
            else -> toString
        }
    }

    fun limitWithEllipsis(string: String, limit: Int): String {
        return if (string.length > limit) {
            // The result is limit + 3 chars long, e.g. "abcdef", 3 gives "abc...".
            string.substring(0, limit) + "..."
        } else {
            string
        }
    }

    fun limitPdfName(string: String): String {
        return if (string.length > 14) {
            // Keeps the first 5 and last 9 chars around "...", so any longer name becomes 17
            // chars.
            string.replaceRange(5, string.length - 9, "...")
        } else {
            string
        }
    }

    // Any char outside the ordinary text ranges (e.g. a surrogate half) counts as emoji
    fun isEmoji(codePoint: Char): Boolean {
        // Besides U+263A, returns true for any char outside tab, LF, CR, U+0020–U+D7FF and
        // U+E000–U+FFFD.
        return codePoint == 0x263A.toChar() || !(codePoint == 0x0.toChar() || codePoint == 0x9.toChar()
            || codePoint == '\n' || codePoint == 0xD.toChar() ||
            codePoint in ' '..0xD7FF.toChar() ||
            codePoint in 0xE000.toChar()..0xFFFD.toChar() ||
            codePoint.toInt() in 0x10000..0x10FFFF)
    }

}
