/*
 * Keeps a TextView's text from going past a length by cutting it and ending it with "..." after
 * each change.
 */
package com.renbevan.tcjk.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.ellipsizeEnd(maxLen: Int) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null && s.length > maxLen) {
                // Setting text fires the watcher again, but maxLen - 1 chars no longer exceeds
                // maxLen. For example, maxLen 10 leaves 6 chars plus "...".
                text = text.subSequence(0, maxLen - 1).toString()
                text = text.replaceRange(text.length - 3, text.length, "...")
            }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}
