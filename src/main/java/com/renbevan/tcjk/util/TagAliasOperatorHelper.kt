/*
 * Records the push service's operation callbacks. Each of the four result methods stores its
 * message under a fixed key ('tag', 'checkTag', 'alias', 'mobileNumber') and logs it, and
 * getLastResult reads it back. One lazily created instance is shared through getInstance.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushMessage

/**
 * Keeps the push service's answers to tag, alias and mobile number operations, the last one of
 * each kind.
 */
class TagAliasOperatorHelper private constructor() {

    private val lastResults = HashMap<String, JPushMessage>()

    fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) = keep("tag", jPushMessage)

    fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) = keep("checkTag", jPushMessage)

    fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) = keep("alias", jPushMessage)

    fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) = keep("mobileNumber", jPushMessage)

    /**
     * Returns null before the first result of that kind, or for any other key.
     */
    fun getLastResult(kind: String): JPushMessage? = lastResults[kind]

    private fun keep(kind: String, jPushMessage: JPushMessage) {
        // A newer result of the same kind replaces the older one.
        lastResults[kind] = jPushMessage
        Log.d(TAG, "$kind operation result: $jPushMessage")
    }

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        private val shared by lazy { TagAliasOperatorHelper() }

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = shared
    }
}
