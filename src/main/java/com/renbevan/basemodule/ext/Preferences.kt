/*
 * Maps a delegated property onto one key of a SharedPreferences file. Reads pick the typed getter
 * from the runtime type of default, and writes pick the typed putter from the assigned value. Both
 * go through the shared prefs instance.
 */
package com.renbevan.basemodule.ext

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

//SharedPreferences 属性委托, 支持 Long/Int/String/Boolean 类型, prefs 通过 lazy 懒加载 只会初始化一次
class Preferences<T>(
    val context: Context,
    private val key: String,
    private val default: T,
    private val preName: String = "TCH_INFO"
) : ReadWriteProperty<Any?, T> {
    private val prefs by lazy {
        context.getSharedPreferences(
            preName,
            Context.MODE_PRIVATE
        )
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Dispatch is on default's runtime type, not on what is stored, so a null default falls to
        // else and throws.
        return when (default) {
            is Long -> prefs.getLong(key, default)
            is Int -> prefs.getInt(key, default)
            is String -> prefs.getString(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> {
                throw IllegalArgumentException("Un support Type")
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            // A null value or any type other than the four throws before apply, so nothing is
            // written.
            when (value) {
                is Int -> putInt(key, value)
                is Long -> {
                    putLong(key, value)
                }
                is Boolean -> {
                    putBoolean(key, value)
                }
                is String -> {
                    putString(key, value)
                }
                else -> {
                    throw IllegalArgumentException("Un support Type")
                }
            }
            // apply updates the in-memory values at once and writes them to disk asynchronously.
            apply()
        }
    }

}
