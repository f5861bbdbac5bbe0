/*
 * Reads the screen width, the app's version name and the front activity's class name from the
 * context, package manager and ActivityManager.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import android.content.pm.PackageManager
import com.renbevan.basemodule.common.ActivityManager

object SystemUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The app's version name, "" when the package can't be read. */
    fun getVerName(context: Context): String {
        return try {
            // Flags 0 fetch only basic info; a null versionName also gives an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** The class name of the activity in front (the last one opened), "" when none is open. */
    fun getTopActivity(context: Context): String {
        return ActivityManager.currentActivity()?.javaClass?.name ?: ""
    }
}
