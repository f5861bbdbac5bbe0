/*
 * Converts common full-width Chinese punctuation in a string to ASCII counterparts, replacing one
 * character pair per call in sequence.
 */
package com.renbevan.basemodule.widgets.sp_edittext.util

object CBAlignTextViewUtil {

    /**
     * 替换标点符号的方法
     */
    fun replacePunctuation(text: String): String {
        var text = text
        text = text.replace('，', ',')
        text = text.replace('。', '.')
        text = text.replace('【', '[')
        text = text.replace('】', ']')
        text = text.replace('？', '?')
        text = text.replace('！', '!')
        text = text.replace('（', '(')
        text = text.replace('）', ')')
        // Both curly double quotes become the same straight quote, so the original direction is
        // lost.
        text = text.replace('“', '"')
        text = text.replace('”', '"')
        return text
    }
}
