/*
 * Reads and writes the login token in the USER_INFO shared preferences file, under the key token.
 * A missing token reads as an empty string. Login state is simply whether that stored string is
 * non-blank.
 */
package com.renbevan.basemodule.basedata

import android.content.Context

import com.renbevan.basemodule.common.BaseApplication

class TokenHelper {

    companion object {
        private var TOKEN_KEY = "USER_INFO";
        private var AUTHORIZATION_KEY = "token"

        fun getAuthorization(context: Context): String {
            val authorization = context.getSharedPreferences(
                TOKEN_KEY,
                Context.MODE_PRIVATE
            ).getString(AUTHORIZATION_KEY, "");
            return authorization ?: "";
        }

        fun updateAuthorization(context: Context, authorization: String?) {
            // A null token is ignored, so this call cannot erase a stored token. An empty string,
            // however, is written and then reads as logged out. apply() updates memory at once and
            // writes to disk in the background.
            if (authorization != null) {
                context.getSharedPreferences(
                    TOKEN_KEY,
                    Context.MODE_PRIVATE
                ).edit().putString(AUTHORIZATION_KEY, authorization)
                    .apply();
            }
        }

        /**
         * Clears the in-memory token first, then every key in the USER_INFO file, not only the
         * token. The application object must be a BaseApplication, or the cast throws before
         * anything is cleared.
         */
        fun clearAuthorization(context: Context) {
            // 清空内存缓存的 token
            (context.applicationContext as BaseApplication).apply {
                clearToken()
            }
            // 清空本地缓存
            context.getSharedPreferences(
                TOKEN_KEY,
                Context.MODE_PRIVATE
            ).edit().clear().apply();
        }

        fun isLoginState(context: Context): Boolean {
            val authorization = context.getSharedPreferences(
                TOKEN_KEY,
                Context.MODE_PRIVATE
            ).getString(AUTHORIZATION_KEY, "");
            // A token made only of whitespace counts as logged out, as does a missing one.
            return !authorization.isNullOrBlank()
        }

    }

}
