/*
 * Stores each conversation's unsent draft in a private SharedPreferences file, under a fixed
 * prefix plus the conversation id. init builds the single instance once from the application
 * context. getInstance returns it, or throws IllegalStateException when init has not run.
 */
package com.renbevan.easemob

import android.content.Context
import android.content.SharedPreferences

/**
 * The chat module's stored settings: the text typed but not sent in each conversation, kept until
 * it is replaced. init must run (the application does it) before getInstance.
 */
class PreferenceManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /** Keeps the unsent text of a conversation (an empty text clears it). */
    fun saveUnSendMsgInfo(conversationId: String?, content: String?) {
        // apply writes in the background. A null conversation id becomes part of the key as the
        // text null, and null content is stored as empty text.
        preferences.edit().putString(KEY_UNSEND_PREFIX + conversationId, content ?: "").apply()
    }

    /** The unsent text of a conversation, "" when there is none. */
    fun getUnSendMsgInfo(conversationId: String?): String =
        preferences.getString(KEY_UNSEND_PREFIX + conversationId, "") ?: ""

    companion object {
        private const val PREFERENCE_NAME = "easemob_saveInfo"
        private const val KEY_UNSEND_PREFIX = "unsend_msg_"
        private var instance: PreferenceManager? = null

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Later init calls are ignored, so the first context decides.
            if (instance == null) instance = PreferenceManager(context)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): PreferenceManager =
            instance ?: throw IllegalStateException("PreferenceManager.init was not called")
    }
}
