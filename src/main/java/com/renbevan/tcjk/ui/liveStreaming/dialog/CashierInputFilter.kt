/*
 * Checks the text the field would hold after the edit, rather than only the inserted part.
 */
package com.renbevan.tcjk.ui.liveStreaming.dialog

import android.text.InputFilter
import android.text.Spanned
import com.renbevan.tcjk.util.EditInputFilterUtil

/**
 * Lets a price field take only an amount in yuan: digits with at most two decimal places.
 */
class CashierInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Joins the old text before the edit, the new characters and the old text after it. For
        // example, typing 5 at the end of 12.3 gives 12.35.
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        // Returning null keeps the edit, and an empty string drops it.
        return if (EditInputFilterUtil.accepts(result, 0, 2)) null else ""
    }
}
