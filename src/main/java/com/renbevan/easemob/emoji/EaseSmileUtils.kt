/*
 * Turns emoji codes inside text into inline images. getSmiledText finds every occurrence of each
 * code in emojis and covers it with an ImageSpan of that emoji's drawable, leaving the characters
 * unchanged.
 */
package com.renbevan.easemob.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.renbevan.easemob.R

/**
 * Emoji codes in text ("[):]") shown as their images.
 */
object EaseSmileUtils {

    /** The codes of the bundled emoji, each with its image. */
    @JvmStatic
    val emojis: List<EaseEmojicon> = listOf(
        EaseEmojicon(R.mipmap.ease_default_expression, "[):]")
    )

    /** The text with each emoji code it holds drawn as the emoji's image, at the text's size. */
    @JvmStatic
    fun getSmiledText(context: Context, text: CharSequence?): Spannable {
        // Null text gives an empty spannable.
        val spannable = SpannableString(text ?: "")
        // Searches run on a plain copy; spans never change the characters, so indexes stay valid.
        val source = spannable.toString()
        for (emoji in emojis) {
            val code = emoji.emojiText ?: continue
            var index = source.indexOf(code)
            while (index >= 0) {
                // If the drawable is missing, that code stays plain text.
                val drawable = ContextCompat.getDrawable(context, emoji.icon)
                if (drawable != null) {
                    // 18 scaled pixels follow the user's font scale: at scaledDensity 2 each image
                    // is 36 px square.
                    val size = (context.resources.displayMetrics.scaledDensity * 18).toInt()
                    drawable.setBounds(0, 0, size, size)
                    spannable.setSpan(ImageSpan(drawable), index, index + code.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Searching resumes after the match, so matches never overlap: [):][):] gets spans
                // at 0 and 4.
                index = source.indexOf(code, index + code.length)
            }
        }
        return spannable
    }
}
