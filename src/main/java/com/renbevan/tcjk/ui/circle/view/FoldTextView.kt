/*
 * A text view capped at FOLDED_LINES lines with an ending ellipsis, plus a click hook that callers
 * use to unfold or show the text.
 */
package com.renbevan.tcjk.ui.circle.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text shown folded to a few lines, ending in an ellipsis; a tap on it hands over to the fold
 * click listener, which can show the whole text, read from fullText.
 */
class FoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * The whole text, also the part hidden by the fold.
     */
    val fullText: String
        get() = text.toString()

    init {
        // init runs after the superclass has read the XML attributes, so this overrides any
        // maxLines set in layout XML; unfolding means changing maxLines from outside.
        maxLines = FOLDED_LINES
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The listener goes through setOnClickListener, so it replaces any click listener set earlier
     * and receives no view.
     */
    fun setOnFoldClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    private companion object {
        const val FOLDED_LINES = 3
    }
}
