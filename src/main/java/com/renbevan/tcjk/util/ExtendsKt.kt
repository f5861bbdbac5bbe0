/*
 * Extension functions that install InputFilter chains on an EditText to limit what can be typed or
 * pasted. Each character filter tests the whole inserted fragment with a regex. It then keeps the
 * fragment by returning null or the source, or discards it by returning an empty string, so a
 * fragment is never partly trimmed. The filters array is replaced, not extended, so calling two of
 * these on one field keeps only the last one's rules.
 */
package com.renbevan.tcjk.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.widget.EditText

import com.blankj.utilcode.util.ToastUtils

import java.util.regex.Pattern

/**
 * 添加过滤器（出去特殊字符，第二个参数是限制输入长度）
 */
fun EditText.addFilter(maxTextLengh: Int) {
    // This is a negated class, so find() succeeds when the fragment holds any character outside
    // the allowed set; pasting "ab" plus one such character rejects all three characters and shows
    // the toast.
    val regex = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&\$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]")
    val filter = InputFilter { source, _, _, _, _, _ ->
        if (regex.matcher(source).find()) {
            ToastUtils.showShort("非法字符")
            ""
        } else null
    }
    // 输入长度最多输入限制
    val maxFilter = InputFilter.LengthFilter(maxTextLengh)
    // The character filter runs before LengthFilter, so rejected text never counts toward the
    // limit, and LengthFilter then trims an accepted paste to the space left.
    filters = arrayOf(filter, maxFilter)
}

/**
 * 只限中文和数字输入
 */
fun EditText.limitChineseNum(maxTextLengh: Int) {
    val regex = Pattern.compile("[^0-9\\u4E00-\\u9FA5]")
    val filter = InputFilter { source, _, _, _, _, _ ->
        if (regex.matcher(source).find()) {
            ""
        } else null
    }
    // 输入长度最多输入限制
    val maxFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(filter, maxFilter)
}

/**
 * 只限中英文
 */
fun EditText.limitChineseOrEnglishNum(maxTextLengh: Int) {
    // This class is not negated, so a fragment is kept if it holds at least one letter, '|' or
    // character in the range; "a1" passes whole while "12" is dropped.
    val regex = Pattern.compile("[a-zA-Z|\\u4e00-\\u9fa5]+")
    val filter = InputFilter { source, _, _, _, _, _ ->
        if (regex.matcher(source).find()) {
            source
        } else {
            ""
        }
    }
    // 输入长度最多输入限制
    val maxFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(filter, maxFilter)
}

/**
 * 添加过滤器（去除特殊字符和空格，第二个参数是限制输入长度）
 */
fun EditText.addFilterNoSpace(maxTextLengh: Int) {
    val regex = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&\$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^`\uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]")
    val filter = InputFilter { source, _, _, _, _, _ ->
        if (regex.matcher(source).find()) {
            ""
        } else null
    }
    // 输入长度最多输入限制
    val maxFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(filter, maxFilter)
}

/**
 * 过滤空格输入
 */
fun EditText.addNoSpaceFilter() {
    val filter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // Returning null accepts the source as typed, so it replaces the selected range of dest.
            return if (TextUtils.isEmpty(source) || source!!.toString() == " ") {
                ""
            } else null
        }
    }
    // Only this filter remains, so any length limit set earlier is removed; a pasted "a b" passes
    // because only a fragment that is exactly one space is rejected.
    this.filters = arrayOf(filter)
}
