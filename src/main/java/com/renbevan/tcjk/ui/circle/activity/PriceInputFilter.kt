/*
 * Judges each edit by the whole text it would leave, not by the typed piece alone.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.text.InputFilter
import android.text.Spanned

/**
 * 价格输入：只收数字和一个小数点，小数点后至多两位，开头的小数点补成 "0."
 */
class PriceInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end).toString()
        val result = dest.substring(0, dstart) + input + dest.substring(dend)
        if (result.isEmpty()) return null
        if (result == ".") return "0."
        // For example, "12.3" plus "4" gives "12.34", and null keeps it; "12.345" fails the
        // pattern, so "" drops the keystroke.
        if (!Regex("^\\d+(\\.\\d{0,2})?$").matches(result)) return ""
        return null
    }
}
