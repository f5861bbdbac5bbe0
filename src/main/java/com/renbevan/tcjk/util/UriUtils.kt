/*
 * Gives a uri for an app file that another app can open.
 */
package com.renbevan.tcjk.util

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.example.photopicker.util.ProviderUtil
import com.renbevan.basemodule.common.BaseApplication
import java.io.File

/**
 * Uris of the app's own files, shareable with other apps.
 */
object UriUtils {

    /** A content uri of [file] through the app's file provider (a file uri before Android 7). */
    @JvmStatic
    fun file2Uri(file: File): Uri {
        // Before Android 7 a file uri is returned. From Android 7 on the uri comes from the
        // FileProvider whose authority ProviderUtil supplies, and FileProvider throws
        // IllegalArgumentException for files outside its configured paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Uri.fromFile(file)
        val context = BaseApplication.context
        return FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), file)
    }
}
