/*
 * Builds spannable text in chained appends, each applying its spans to exactly the text it adds.
 */
package com.renbevan.tcjk.util

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A SpannableStringBuilder whose appended pieces carry their own spans.
 */
class Spanny() : SpannableStringBuilder() {

    constructor(text: CharSequence, vararg spans: Any) : this() {
        append(text, *spans)
    }

    fun append(text: CharSequence, vararg spans: Any): Spanny {
        val start = length
        super.append(text)
        for (span in spans) {
            // Exclusive ends keep text added later at either edge out of the span. Setting a span
            // object that is already set moves it, so pass a fresh one to each append.
            setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
