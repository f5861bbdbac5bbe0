/*
 * Builds the absolute cache folder paths once, when the object is first read, from the app's files
 * folder.
 */
package com.renbevan.basemodule.common

import java.io.File

/**
 * Folders of the app's caches, under its own files folder (external when there is one). Each path
 * ends with a separator.
 */
object Constants {

    /**
     * Reading BaseApplication.getContext() here means Constants must not be touched before
     * BaseApplication.onCreate has set context; for example, the image path becomes
     * "<root>/cache/img/".
     */
    private val PATH_ROOT: String = (BaseApplication.getContext().getExternalFilesDir(null)
        ?: BaseApplication.getContext().filesDir).absolutePath + File.separator

    @JvmField
    val PATH_ABSOLUTE_CACHE_IMG = PATH_ROOT + "cache" + File.separator + "img" + File.separator

    @JvmField
    val PATH_ABSOLUTE_CACHE_MUSIC = PATH_ROOT + "cache" + File.separator + "music" + File.separator

    @JvmField
    val PATH_ABSOLUTE_CACHE_LYRIC = PATH_ROOT + "cache" + File.separator + "lyric" + File.separator

    @JvmField
    val PATH_ABSOLUTE_CACHE_RECORD = PATH_ROOT + "record" + File.separator
}
