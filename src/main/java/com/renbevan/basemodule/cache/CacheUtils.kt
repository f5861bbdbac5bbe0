/*
 * Stores music, lyric and image data in DiskLruCache instances obtained from CacheManager and
 * finds the stored files again. Each cache method opens an editor for a key, fills value index 0
 * on an RxJava IO thread by downloading a URL or copying a local file, then commits on success or
 * aborts on failure. Image entries are keyed by the MD5 hex of the id, while music and lyric
 * entries use the raw id. The lookups skip the cache object and test for key + ".0" in the
 * Constants directories, the file name DiskLruCache uses for value index 0 of an entry.
 */
package com.renbevan.basemodule.cache

import android.text.TextUtils
import com.jakewharton.disklrucache.DiskLruCache
import com.renbevan.basemodule.common.Constants
import com.renbevan.basemodule.utils.KLogUtil
import com.renbevan.basemodule.utils.StreamUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CacheUtils {
    /**
     * Size in bytes (8192) of both buffered streams created in downloadUrlToStream and
     * downloadPathToStream.
     */
    private val IO_BUFFER_SIZE = 8 * 1024

    /**
     * Music entries use the raw id as their key, matching the unhashed name that getCacheMusic
     * checks.
     */
    fun cacheMusic(id: String, url: String) {
        KLogUtil.e("music: $url")
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
            Observable.create(ObservableOnSubscribe<String> {
                // A null cache or a null editor (DiskLruCache returns null while another edit of
                // the same key is open) skips the write entirely.
                val editor: DiskLruCache.Editor? = CacheManager.getMusicCache()?.edit(id)
                editor?.let {
                    val outputStream = editor.newOutputStream(0)
                    // The download helper closes outputStream in its finally block, so all bytes
                    // are flushed before commit or abort runs.
                    if (this.downloadUrlToStream(url, outputStream)) {
                        editor.commit()
                    } else {
                        editor.abort()
                    }
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        KLogUtil.e("cacheMusicSuccess")
                    }, {
                        it.printStackTrace()
                        KLogUtil.e("cacheMusicFailed")
                    })
        }
    }

    @JvmStatic
    fun cacheImgByUrl(id: String, url: String) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
            // The MD5 hex key is 32 lowercase characters, the same name that getCacheImg and
            // getCacheUserImg compute.
            val key = hashKeyForDisk(id)
            Observable.create(ObservableOnSubscribe<String> {
                val editor: DiskLruCache.Editor? = CacheManager.getImgCache()?.edit(key)
                editor?.let {
                    val outputStream = editor.newOutputStream(0)
                    if (this.downloadUrlToStream(url, outputStream)) {
                        editor.commit()
                    } else {
                        editor.abort()
                    }
                }
                // This emission happens whether the download succeeded, failed or never started,
                // so the success callback also runs in those cases.
                it.onNext("")
                it.onComplete()
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        KLogUtil.e("cacheImgSuccess")
                    }, {
                        it.printStackTrace()
                        KLogUtil.e("cacheImgFailed")
                    })
        }
    }

    @JvmStatic
    fun cacheImgByPath(id: String, path: String) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(path)) {
            val key = hashKeyForDisk(id)
            Observable.create(ObservableOnSubscribe<String> {
                val editor: DiskLruCache.Editor? = CacheManager.getImgCache()?.edit(key)
                editor?.let {
                    val outputStream = editor.newOutputStream(0)
                    // Copies an existing local file into the cache instead of fetching it over the
                    // network.
                    if (this.downloadPathToStream(path, outputStream)) {
                        editor.commit()
                    } else {
                        editor.abort()
                    }
                }
                it.onNext("")
                it.onComplete()
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // The source file is removed once onNext arrives, which happens even if
                        // the copy was aborted.
                        StreamUtil.delete(path)
                        KLogUtil.e("cacheImgSuccess")
                    }, {
                        it.printStackTrace()
                        KLogUtil.e("cacheImgFailed")
                    })
        }
    }

    fun cacheLyric(id: String, url: String) {
        KLogUtil.e("lyr: $url")
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
            Observable.create(ObservableOnSubscribe<String> {
                // Lyric entries are keyed by the raw id, matching getCacheLyric.
                val editor: DiskLruCache.Editor? = CacheManager.getLyricCache()?.edit(id)
                editor?.let {
                    val outputStream = editor.newOutputStream(0)
                    if (this.downloadUrlToStream(url, outputStream)) {
                        editor.commit()
                    } else {
                        editor.abort()
                    }
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        KLogUtil.e("cachelrcSuccess")
                    }, {
                        it.printStackTrace()
                        KLogUtil.e("cachelrcFailed")
                    })

        }
    }

    /**
     * 获取图片缓存
     */
    @JvmStatic
    fun getCacheImg(id: String?): String? {
        // Hashing here must match cacheImgByUrl and cacheImgByPath, or stored images would never
        // be found.
        val key = hashKeyForDisk(id)
        return if (File(Constants.PATH_ABSOLUTE_CACHE_IMG + File.separator + key + ".0").exists())
            Constants.PATH_ABSOLUTE_CACHE_IMG + File.separator + key + ".0"
        else
            null
    }

    /**
     * 获取用户缓存图片
     */
    @JvmStatic
    fun getCacheUserImg(key: String?): String? {
        // Uses the same MD5 key and image directory as getCacheImg, so user images share that
        // cache.
        val hashedKey = hashKeyForDisk(key)
        return if (File(Constants.PATH_ABSOLUTE_CACHE_IMG + File.separator + hashedKey + ".0").exists())
            Constants.PATH_ABSOLUTE_CACHE_IMG + File.separator + hashedKey + ".0"
        else
            null
    }

    /**
     * 获取单曲缓存
     */
    fun getCacheMusic(id: String): String? {
        // The id is not hashed, matching the key that cacheMusic passes to edit.
        return if (File(Constants.PATH_ABSOLUTE_CACHE_MUSIC + File.separator + id + ".0").exists())
            Constants.PATH_ABSOLUTE_CACHE_MUSIC + File.separator + id + ".0"
        else
            null
    }

    /**
     * 获取歌词缓存
     */
    fun getCacheLyric(id: String): String? {
        return if (File(Constants.PATH_ABSOLUTE_CACHE_LYRIC + File.separator + id + ".0").exists())
            Constants.PATH_ABSOLUTE_CACHE_LYRIC + File.separator + id + ".0"
        else
            null
    }

    /**
     * 是否缓存音乐
     */
    fun isMusicCache(id: String): Boolean {
        // True only when getCacheMusic found an existing ".0" file for this id.
        return !TextUtils.isEmpty(getCacheMusic(id))
    }

    /**
     * 将字符串以UTF-8写入流并关闭流
     */
    fun writeStringToStream(lyricString: String, outputStream: OutputStream): Boolean {
        try {
            // Kotlin's toByteArray encodes UTF-8 by default. If write throws, the method returns
            // false without closing the stream.
            outputStream.write(lyricString.toByteArray())
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    private fun downloadUrlToStream(urlString: String, outputStream: OutputStream): Boolean {
        var urlConnection: HttpURLConnection? = null
        var out: BufferedOutputStream? = null
        var `in`: BufferedInputStream? = null

        try {
            // The request is sent when inputStream is read, and an error HTTP status makes that
            // getter throw, which ends in the catch and a false result.
            urlConnection = URL(urlString).openConnection() as HttpURLConnection
            `in` = BufferedInputStream(urlConnection!!.inputStream, IO_BUFFER_SIZE)
            out = BufferedOutputStream(outputStream, IO_BUFFER_SIZE)

            // Copies one byte at a time, and the 8 KB buffers on both sides batch the actual reads
            // and writes.
            var b = `in`.read()
            while (b != -1) {
                out.write(b)
                b = `in`.read()
            }
            // The finally block runs before this value is returned, and an exception thrown by
            // close there leaves the method instead of returning.
            return true
        } catch (e: Exception) {
            KLogUtil.e("cache: ${e.message}")
            e.printStackTrace()
        } finally {
            urlConnection?.disconnect()
            // Closing out flushes its buffer and also closes the caller's editor stream.
            out?.close()
            `in`?.close()
        }
        return false
    }

    private fun downloadPathToStream(path: String, outputStream: OutputStream): Boolean {
        var out: BufferedOutputStream? = null
        var `in`: BufferedInputStream? = null

        try {
            // A missing or unreadable file throws here, so the method logs the error and returns
            // false.
            `in` = BufferedInputStream(FileInputStream(File(path)), IO_BUFFER_SIZE)
            out = BufferedOutputStream(outputStream, IO_BUFFER_SIZE)

            var b = `in`.read()
            while (b != -1) {
                out.write(b)
                b = `in`.read()
            }
            return true
        } catch (e: Exception) {
            KLogUtil.e("cache: ${e.message}")
            e.printStackTrace()
        } finally {
            out?.close()
            `in`?.close()
        }
        return false
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a
     * disk filename.
     *
     * @param key The key used to store the file
     */
    fun hashKeyForDisk(key: String?): String {
        // A null or empty key gives an empty string without hashing.
        if (TextUtils.isEmpty(key))
            return ""
        var cacheKey: String
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(key!!.toByteArray())
            cacheKey = bytesToHexString(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            // The fallback is the decimal String.hashCode, which can be negative and therefore
            // start with '-'.
            cacheKey = key.hashCode().toString()
        }

        return cacheKey
    }

    /**
     * @param bytes The bytes to convert.
     * @return A [String] converted from the bytes of a hashable key used
     * to store a filename on the disk, to hex digits.
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF removes sign extension: byte -1 becomes 255 and gives "ff", while
            // byte 10 gives "a", which is padded to "0a" so every byte adds two characters.
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)
        }
        return builder.toString()
    }

    fun getUrlFileName(url: String, absolutePath: String): String? {
        val complete = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        complete.forEach { path ->
            if (path.contains("?")) {
                val index = path.indexOf("?")
                if (index != -1) {
                    // The first segment containing "?" is appended to absolutePath with its
                    // query cut off, so "x/f.mp3?t=1" gives absolutePath + "f.mp3".
                    return absolutePath + path.substring(0,index)
                }
            }
        }
        return absolutePath + complete.lastOrNull()
    }

    fun getLocalMusicFileName(local: String, absolutePath: String): String? {
        // listFiles returns null when absolutePath is not a readable directory, and then the
        // result is null.
        File(absolutePath).listFiles()?.forEach {
            // Matches on full path string equality, so the result is either local itself, when a
            // direct child has exactly that path, or null.
            if (local == it.path) {
                return it.path
            }
        }
        return null
    }
}
