/*
 * Keeps a file name on one line with middle ellipsizing, so a name too long for the view loses its
 * middle while its start and extension stay visible.
 */
package com.renbevan.tcjk.widget.wheelview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line file name that, when too long, is shortened in the middle so its extension stays
 * visible.
 */
class FileTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }

    fun setFileName(name: String?) {
        // Null shows an empty text rather than leaving the previous name in place.
        text = name ?: ""
    }
}
