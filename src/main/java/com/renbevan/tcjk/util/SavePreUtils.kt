/*
 * Saves and reads boolean flags by key in the private "config" preferences file.
 */
package com.renbevan.tcjk.util

import android.content.Context

open class SavePreUtils {
    companion object {
        const val PREFERENCE_NAME = "superservice_ly"
        const val IM_MAIL_INFO = "im_mail_info"
        const val SEARCH_HISTORY = "linya_history"

        /**
         * 保存到本地
         */
        fun saveSetting(context: Context, key: String, isOpenDisturb: Boolean) {
            val sp = context.getSharedPreferences(
                "config",
                Context.MODE_PRIVATE
            )
            val editor = sp.edit()
            editor.putBoolean(key, isOpenDisturb)
            // apply writes in the background, so a read straight after it still sees the new value
            // from memory.
            editor.apply()
        }

        /**
         * 从本地获取配置
         */
        fun getSetting(context: Context, key: String): Boolean {
            val sp = context.getSharedPreferences(
                "config",
                Context.MODE_PRIVATE
            )
            // A key that was never saved reads as false.
            return sp.getBoolean(key, false)
        }
    }
}
