/*
 * Parses a JSON string into the caller's reified type with Gson; any exception is printed and
 * yields null.
 */
package com.renbevan.provider.connect

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object MessageParser {
    /**
     * @param message 静态消息
     */
    inline fun <reified T> parse(message: String): T? {
        try {
            // The anonymous subclass keeps the generic arguments of T.
            val listType = object : TypeToken<T>() {}.type
            val gson = Gson()
            return gson.fromJson(message, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
