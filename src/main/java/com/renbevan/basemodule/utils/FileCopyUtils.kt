/*
 * Copies an asset file or folder tree into shared external storage on a new thread, then posts the
 * outcome to the main looper. The callback stored on the singleton is read only when that post
 * runs. So a caller on the main thread may chain setFileOperateCallback after copyAssetsToSD.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies a folder of the app's assets into a folder of shared storage on a thread of its own, then
 * tells the callback (on the main thread).
 */
class FileCopyUtils private constructor(context: Context) {

    interface FileOperateCallback {
        fun onSuccess()

        fun onFailed(error: String?)
    }

    companion object {
        private var instance: FileCopyUtils? = null

        @Synchronized
        fun getInstance(context: Context?): FileCopyUtils {
            if (instance == null) {
                // Only the application context is kept, so the singleton holds no activity; a null
                // context on the first call throws.
                instance = FileCopyUtils(context!!.applicationContext)
            }
            return instance!!
        }
    }

    private val appContext = context
    private val handler = Handler(Looper.getMainLooper())
    private var callback: FileOperateCallback? = null

    /** Copies assets/[srcPath] (a file or a folder) to [sdPath] under the storage root. */
    fun copyAssetsToSD(srcPath: String, sdPath: String): FileCopyUtils {
        Thread {
            val error = try {
                copy(srcPath, File(Environment.getExternalStorageDirectory(), sdPath))
                null
            } catch (e: IOException) {
                e.message ?: e.toString()
            }
            handler.post {
                if (error == null) callback?.onSuccess() else callback?.onFailed(error)
            }
        }.start()
        return this
    }

    fun setFileOperateCallback(callback: FileOperateCallback) {
        this.callback = callback
    }

    private fun copy(assetPath: String, target: File) {
        val children = appContext.assets.list(assetPath)
        // No children means a file, or an empty folder, whose open then fails with IOException.
        if (children.isNullOrEmpty()) {
            target.parentFile?.mkdirs()
            appContext.assets.open(assetPath).use { input ->
                FileOutputStream(target).use { input.copyTo(it) }
            }
            return
        }
        target.mkdirs()
        for (child in children) {
            copy("$assetPath/$child", File(target, child))
        }
    }
}
