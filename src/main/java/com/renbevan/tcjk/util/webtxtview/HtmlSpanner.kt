/*
 * Converts HTML-ish text to a Spanned by splitting it at font tags. Text between tags and the text
 * inside each tag go through plain, and the inside text gets an AbsoluteSizeSpan and a
 * ForegroundColorSpan from the tag's attributes.
 */
package com.renbevan.tcjk.util.webtxtview

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 * Turns a text with simple HTML into styled text; unlike Html.fromHtml it honours the size
 * (pixels) as well as the colour of font tags.
 */
class HtmlSpanner {

    /**
     * Non-greedy and DOT_MATCHES_ALL, so each match runs from a font tag to the first closing tag
     * after it, across lines.
     */
    private val fontTag = Regex("<font([^>]*)>(.*?)</font>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    /**
     * Accepts size=14, size='14' or size="14px", and the number is taken as pixels.
     */
    private val sizeAttr = Regex("size\\s*=\\s*['\"]?(\\d+)(px)?", RegexOption.IGNORE_CASE)
    /**
     * Needs a '#' followed by six to eight hex digits, so named colours don't match.
     */
    private val colorAttr = Regex("color\\s*=\\s*['\"]?(#[0-9a-fA-F]{6,8})", RegexOption.IGNORE_CASE)

    fun fromHtml(html: String?): Spanned {
        val out = SpannableStringBuilder()
        // Null or empty input gives an empty Spanned.
        if (html.isNullOrEmpty()) return out
        var last = 0
        for (match in fontTag.findAll(html)) {
            // Appends the text before the match, e.g. 'a' in "a<font color='#FF0000'>b</font>c",
            // which ends up as 'abc' with only 'b' coloured.
            out.append(plain(html.substring(last, match.range.first)))
            val start = out.length
            out.append(plain(match.groupValues[2]))
            val attrs = match.groupValues[1]
            sizeAttr.find(attrs)?.let {
                out.setSpan(AbsoluteSizeSpan(it.groupValues[1].toInt()), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            colorAttr.find(attrs)?.let {
                out.setSpan(ForegroundColorSpan(Color.parseColor(it.groupValues[1])), start, out.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Continues right after the closing tag.
            last = match.range.last + 1
        }
        out.append(plain(html.substring(last)))
        return out
    }

    private fun plain(part: String): CharSequence {
        if (part.isEmpty()) return ""
        // Text without tags or entities skips Html.fromHtml; any other text has its tags and
        // entities converted.
        if (!part.contains('<') && !part.contains('&')) return part
        @Suppress("DEPRECATION")
        return Html.fromHtml(part)
    }
}
