/*
 * Splits a URL's query into an insertion-ordered map of decoded names and values.
 */
package com.renbevan.basemodule.utils

import java.net.URLDecoder

object UrlParse {

    /**
     * The query parameters of [url] ("a?x=1&y=2" gives {x=1, y=2}, values URL-decoded); null when
     * the text has no query.
     */
    fun getUrlParams(url: String?): Map<String, String>? {
        if (url == null) {
            return null
        }
        val start = url.indexOf('?')
        // Both "a" and "a?" have no query and give null.
        if (start < 0 || start == url.length - 1) {
            return null
        }
        // A fragment after # is not part of the query.
        val query = url.substring(start + 1).substringBefore('#')
        val params = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) {
                continue
            }
            val eq = pair.indexOf('=')
            // A bare name such as "flag" maps to ""; a repeated name keeps its last value.
            val key = if (eq < 0) pair else pair.substring(0, eq)
            val value = if (eq < 0) "" else pair.substring(eq + 1)
            params[decode(key)] = decode(value)
        }
        return params
    }

    private fun decode(text: String): String {
        return try {
            // URLDecoder also turns + into a space. A broken % escape throws, and then the raw
            // text is kept.
            URLDecoder.decode(text, "UTF-8")
        } catch (e: IllegalArgumentException) {
            text
        }
    }
}
