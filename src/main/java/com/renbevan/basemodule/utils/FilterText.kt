/*
 * Installs input restrictions on an EditText. Each extension builds an InputFilter from a pattern
 * that matches any character outside an allowed set. It then replaces the field's filters with
 * that filter followed by a LengthFilter cap. An insertion containing any disallowed character is
 * rejected whole with a short toast; otherwise it passes unchanged to the length check.
 */
package com.renbevan.basemodule.utils

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import java.util.regex.Pattern

fun EditText.addFilter(maxTextLengh: Int) {
    val inputFilter = object : InputFilter {
        val pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only the inserted text in source is scanned, not the existing text in dest. One bad
            // character in a paste therefore discards the entire paste.
            val matcher = pattern.matcher(source)

            // Returning null tells Android to keep source as it is, while returning an empty
            // string drops it.
            return if (!matcher.find()) {
                return null
            } else {
                ToastUtils.showShort("非法字符")
                return ""
            }
        }
    }
    val lengthFilter = InputFilter.LengthFilter(maxTextLengh)
    // Assigning filters replaces any filters set earlier, including an earlier length limit. The
    // character check runs before the length cap.
    filters = arrayOf(inputFilter, lengthFilter)
}

fun EditText.addFilterOne(maxTextLengh: Int) {
    val inputFilter = object : InputFilter {

        val pattern = Pattern.compile("[^\\u4E00-\\u9FA5]")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val matcher = pattern.matcher(source)

            return if (!matcher.find()) {
                return null
            } else {
                ToastUtils.showShort("非法字符")
                return ""
            }
        }
    }
    val lengthFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(inputFilter, lengthFilter)
}

fun EditText.addFilterTwo(maxTextLengh: Int) {
    val inputFilter = object : InputFilter {

        val pattern = Pattern.compile("[^0-9\\u4E00-\\u9FA5(,._+\\-）]")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val matcher = pattern.matcher(source)

            return if (!matcher.find()) {
                return null
            } else {
                ToastUtils.showShort("非法字符")
                return ""
            }
        }
    }
    val lengthFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(inputFilter, lengthFilter)
}

fun EditText.addFilterThree(maxTextLengh: Int) {
    val inputFilter = object : InputFilter {

        // Allows only uppercase ASCII letters and digits. Pasting AB12 is kept, while ab12 is
        // rejected whole because of its lowercase letters.
        val pattern = Pattern.compile("[^A-Z0-9]")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val matcher = pattern.matcher(source)

            return if (!matcher.find()) {
                return null
            } else {
                ToastUtils.showShort("非法字符")
                return ""
            }
        }
    }
    val lengthFilter = InputFilter.LengthFilter(maxTextLengh)
    filters = arrayOf(inputFilter, lengthFilter)
}
