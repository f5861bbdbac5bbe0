/*
 * Formats a push bundle into a multi-line log string, with one "key, value" line per entry and
 * each known JPush key read with its proper type. The extras JSON is expanded into one line per
 * top-level field. JvmName fixes the Java-visible class name of this top-level function.
 */
@file:JvmName("JPushReceiverKt")

package com.renbevan.tcjk.receiver

import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.JPushInterface

import org.json.JSONException
import org.json.JSONObject

internal fun printBundle(bundle: Bundle): String {
    val sb = StringBuilder()
    for (key in bundle.keySet()) {
        if (key == JPushInterface.EXTRA_NOTIFICATION_ID) {
            sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
        } else if (key == JPushInterface.EXTRA_CONNECTION_CHANGE) {
            sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
        } else if (key == JPushInterface.EXTRA_EXTRA) {
            val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
            // An empty extras string is logged and skipped, so it adds no line.
            if (extra!!.isEmpty()) {
                Log.i("TAG", "This message has no Extra data")
                continue
            }
            try {
                val extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA)!!
                val json = JSONObject(extraJson)
                val it = json.keys()
                while (it.hasNext()) {
                    val myKey = it.next().toString()
                    // Each top-level JSON field becomes its own line; a nested object or array is
                    // printed as its JSON text through optString.
                    sb.append("\nkey:" + key + ", value: [" +
                            myKey + " - " + json.optString(myKey) + "]")
                }
            } catch (e: JSONException) {
                // On malformed JSON, the lines already appended are kept and only this message is
                // logged.
                Log.e("TAG", "Get message extra JSON error!")
            }

        } else {
            // Any other key is read as a String; a value of another type prints as null.
            sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
        }
    }
    return sb.toString()
}
