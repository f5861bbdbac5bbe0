/*
 * Joins the first candidate word of each segment into one string; a null result gives "".
 */
package com.renbevan.tcjk.ui.health.fragment

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the text out of one dictation result: {"ws":[{"cw":[{"w":"..."}]}, ...]}, the words of
 * "ws" in order, each its first candidate ("cw"). A result that is not such JSON gives "".
 */
object JsonParser {

    fun parseIatResult(json: String?): String {
        val text = StringBuilder()
        try {
            val words = JSONObject(json ?: return "").optJSONArray("ws") ?: return ""
            for (i in 0 until words.length()) {
                // A segment without cw, or with an empty cw, adds nothing; for example, segments 你
                // and [好, 号] give 你好.
                val candidates = words.getJSONObject(i).optJSONArray("cw") ?: continue
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"))
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON partway through keeps the words already read.
            e.printStackTrace()
        }
        return text.toString()
    }
}
