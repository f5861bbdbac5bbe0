/*
 * Reads the signed-in user from the BaseApplication that the app context must be. Each property is
 * computed on every read, so it reflects the current state. Each property also has a plain get or
 * set function, and the property accessors carry other JVM names so the two do not clash on the
 * JVM.
 */
package com.renbevan.tcjk.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.common.BaseApplication

/**
 * The signed-in user as the whole app sees it, and app-wide navigation helpers.
 */
object GlobalHelper {

    private const val TAG = "GlobalHelper"

    /**
     * The cast throws if the app context is not a BaseApplication.
     */
    private val application get() = BaseApplication.context as BaseApplication

    /** The signed-in user's information. */
    @get:JvmName("currentUserInfo")
    val userInfo: PeopleInfoEntity
        get() = application.mUserInfoRes

    fun getUserInfo(): PeopleInfoEntity = userInfo

    /** The signed-in user's id as the number the server and the local database key by; 0 when none. */
    @get:JvmName("currentUserId")
    val userId: Long
        get() = userInfo.userId?.toLongOrNull() ?: 0L

    fun getUserId(): Long = userId

    @get:JvmName("currentFamilyId")
    val familyId: String?
        get() = userInfo.familyId

    fun getFamilyId(): String? = familyId

    /** The chat account of the user: chat logs in with the user id. */
    fun getImUserId(): String? = userInfo.userId

    fun getToken(): String? = TokenHelper.getAuthorization(application)

    /** Set when the home page's recommendations must be fetched again on its next showing. */
    @get:JvmName("currentNeedUpdataMainRecommod")
    @set:JvmName("changeNeedUpdataMainRecommod")
    var needUpdataMainRecommod: Boolean = false

    fun getNeedUpdataMainRecommod(): Boolean = needUpdataMainRecommod

    fun setNeedUpdataMainRecommod(need: Boolean) {
        needUpdataMainRecommod = need
    }

    /**
     * Opens the screen whose class name the server gave ([path]), with [params] as string
     * extras. Nothing opens when the path names no class of the app.
     */
    fun startActivity(context: Context?, path: String?, params: Map<String, String?>) {
        if (context == null || path.isNullOrEmpty()) return
        val clazz = try {
            // The path is trimmed first, so " com.a.B " still resolves.
            Class.forName(path.trim())
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, "no screen $path")
            return
        }
        val intent = Intent(context, clazz)
        // Null values are put as null string extras.
        params.forEach { (key, value) -> intent.putExtra(key, value) }
        // Starting an activity from a non-activity context needs NEW_TASK, so the flag is added
        // only then.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the system's Bluetooth settings. */
    fun startBluetoothSetting(context: Context) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        // Same NEW_TASK rule as in startActivity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
