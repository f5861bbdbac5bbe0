/*
 * Lazily opens three DiskLruCache instances, for music, images and lyrics, and hands them out,
 * each with its own folder and size limit. Every getter is synchronized, so concurrent callers
 * share one instance instead of opening the same folder twice. A cache that was closed is reopened
 * on the next call.
 */
package com.renbevan.basemodule.cache

import com.jakewharton.disklrucache.DiskLruCache
import com.renbevan.basemodule.common.Constants
import java.io.File
import java.io.IOException

/**
 * The disk caches CacheUtils writes to: one DiskLruCache per kind in the folders of Constants,
 * each entry one value (so its file is "<key>.0"). Opened on first use; null when the folder
 * can't be opened.
 */
object CacheManager {

    /**
     * Written into each cache's journal; changing it makes DiskLruCache discard what the folders
     * already hold.
     */
    private const val APP_VERSION = 1
    private const val VALUE_COUNT = 1

    private var musicCache: DiskLruCache? = null
    private var imgCache: DiskLruCache? = null
    private var lyricCache: DiskLruCache? = null

    @Synchronized
    fun getMusicCache(): DiskLruCache? {
        if (musicCache == null || musicCache!!.isClosed) {
            // 500L * 1024 * 1024 = 524,288,000 bytes; the L makes the whole product a Long, as
            // maxSize expects.
            musicCache = open(Constants.PATH_ABSOLUTE_CACHE_MUSIC, 500L * 1024 * 1024)
        }
        return musicCache
    }

    @Synchronized
    fun getImgCache(): DiskLruCache? {
        if (imgCache == null || imgCache!!.isClosed) {
            imgCache = open(Constants.PATH_ABSOLUTE_CACHE_IMG, 100L * 1024 * 1024)
        }
        return imgCache
    }

    @Synchronized
    fun getLyricCache(): DiskLruCache? {
        if (lyricCache == null || lyricCache!!.isClosed) {
            lyricCache = open(Constants.PATH_ABSOLUTE_CACHE_LYRIC, 10L * 1024 * 1024)
        }
        return lyricCache
    }

    private fun open(path: String, maxSize: Long): DiskLruCache? {
        return try {
            val dir = File(path)
            if (!dir.exists()) {
                // The folder is made first, so a fresh install has somewhere to put the journal.
                dir.mkdirs()
            }
            DiskLruCache.open(dir, APP_VERSION, VALUE_COUNT, maxSize)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
