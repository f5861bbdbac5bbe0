/*
 * Splits the text at each font element and runs the pieces between and inside them through
 * Html.fromHtml. Colour and size spans are then laid over each inner piece. For "a<font
 * color='#FF0000'>b</font>c" the result is "a", a red "b", then "c".
 */
package com.renbevan.basemodule.utils

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 * Text from a string resource with `<font color="C" size="S">text</font>` parts: C is a colour
 * (#RRGGBB or a colour int as decimal), S a text size in pixels; the rest is read as HTML.
 */
object HtmlParser {

    /**
     * The lazy group ends each font at the first closing tag after it; DOT_MATCHES_ALL lets its
     * text span lines.
     */
    private val FONT = Regex("<font([^>]*)>(.*?)</font>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val ATTR = Regex("(\\w+)\\s*=\\s*[\"']([^\"']*)[\"']")

    fun buildSpannedText(html: String?): Spanned {
        val out = SpannableStringBuilder()
        if (html == null) {
            return out
        }
        var last = 0
        for (match in FONT.findAll(html)) {
            out.append(fromHtml(html.substring(last, match.range.first)))
            val start = out.length
            out.append(fromHtml(match.groupValues[2]))
            // Names are lower-cased, and a repeated attribute keeps its last value.
            val attrs = ATTR.findAll(match.groupValues[1]).associate { it.groupValues[1].lowercase() to it.groupValues[2] }
            parseColor(attrs["color"])?.let {
                out.setSpan(ForegroundColorSpan(it), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            attrs["size"]?.toIntOrNull()?.let {
                out.setSpan(AbsoluteSizeSpan(it), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // range.last is inclusive, so the next plain piece starts one past it.
            last = match.range.last + 1
        }
        out.append(fromHtml(html.substring(last)))
        return out
    }

    private fun fromHtml(part: String): CharSequence {
        return if (part.isEmpty()) "" else Html.fromHtml(part, Html.FROM_HTML_MODE_LEGACY)
    }

    private fun parseColor(value: String?): Int? {
        if (value.isNullOrEmpty()) {
            return null
        }
        return try {
            // toInt's NumberFormatException is an IllegalArgumentException, so a bad decimal and
            // an unknown colour both give no span. A # string may also be #AARRGGBB.
            if (value.startsWith("#")) Color.parseColor(value) else value.toInt()
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
