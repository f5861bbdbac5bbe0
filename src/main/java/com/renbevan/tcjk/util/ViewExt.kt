/*
 * Both extensions set the size to 16sp when the field is empty and 18sp otherwise; nothing here
 * runs them again when the text changes.
 */
package com.renbevan.tcjk.util

import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

fun EditText.changeTextSize() {
    if (TextUtils.isEmpty(text)) {
        textSize = 16f
    } else {
        textSize = 18f
    }
}

fun AppCompatEditText.changeTextSize() {
    if (TextUtils.isEmpty(text)) {
        textSize = 16f
    } else {
        textSize = 18f
    }
}
