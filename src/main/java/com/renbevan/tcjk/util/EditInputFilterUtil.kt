/*
 * Restricts amount fields to plain decimal numbers. setFilter installs a filter that builds the
 * text an edit would produce and asks accepts whether it fits the digit limits; if it doesn't, the
 * whole edit is rejected.
 */
package com.renbevan.tcjk.util

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Input rules for amount fields.
 */
object EditInputFilterUtil {

    /**
     * Lets [editText] take only a number of at most [maxIntegerDigits] integer digits (0 for no
     * limit) and [maxDecimalDigits] decimal places.
     */
    @JvmStatic
    fun setFilter(editText: EditText, maxIntegerDigits: Int, maxDecimalDigits: Int) {
        // Assigning filters replaces any filters the field already had, such as a maxLength from
        // layout. Returning null keeps the edit; returning an empty string drops the typed or
        // pasted text.
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                    dest.subSequence(dend, dest.length)
            if (accepts(result, maxIntegerDigits, maxDecimalDigits)) null else ""
        })
    }

    internal fun accepts(text: String, maxIntegerDigits: Int, maxDecimalDigits: Int): Boolean {
        if (text.isEmpty()) return true
        // Allows digits with at most one dot, so '12.', '.5' and a lone '.' pass while '-1' or
        // '1,5' fail.
        if (!text.matches(Regex("\\d*(\\.\\d*)?"))) return false
        val parts = text.split(".")
        if (maxIntegerDigits > 0 && parts[0].length > maxIntegerDigits) return false
        // With limits 3 and 2, '123.45' passes, '1234' fails on integer digits and '1.234' fails
        // on decimals. With 0 decimals '12.' still passes, since the part after the dot is empty.
        return parts.size < 2 || parts[1].length <= maxDecimalDigits
    }
}
