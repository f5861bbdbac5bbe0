/*
 * Forwards only the finished text from afterTextChanged, programmatic changes included; the two
 * other callbacks do nothing.
 */
package com.renbevan.tcjk.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that hands the text to [onTextChanged] after each change.
 */
class SimpleTextWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is passed on as an empty string.
        onTextChanged(s?.toString() ?: "")
    }
}
