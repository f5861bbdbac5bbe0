/*
 * Builds the authority by appending ".provider" to the package name, so com.example.app gives
 * com.example.app.provider.
 */
package com.example.photopicker.util

import android.content.Context

/**
 * The authority of the app's FileProvider (declared in the manifest), through which a taken
 * photo's file is shared with the camera.
 */
object ProviderUtil {

    @JvmStatic
    fun getFileProviderName(context: Context): String = context.packageName + ".provider"
}
