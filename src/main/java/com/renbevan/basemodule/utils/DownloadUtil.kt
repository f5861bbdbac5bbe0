/*
 * Streams an HTTP GET response into a file, blocking the caller. Progress, success or failure go
 * to a listener on that same thread. One lazily made instance holds one OkHttpClient for every
 * download.
 */
package com.renbevan.basemodule.utils

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Downloads a file to a local path on the calling thread (callers run it on a thread of their own). */
class DownloadUtil private constructor() {

    companion object {
        private val instance by lazy { DownloadUtil() }

        fun get(): DownloadUtil = instance
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(file: File?)

        /** [progress] is the percentage written so far. */
        fun onDownloading(progress: Int)

        fun onDownloadFailed(e: Exception?)
    }

    private val client = OkHttpClient()

    /** Saves what [url] answers at [destPath]; a partial file is removed when the download fails. */
    fun download(url: String?, destPath: String, listener: OnDownloadListener) {
        val file = File(destPath)
        try {
            if (url.isNullOrEmpty()) {
                throw IOException("no url")
            }
            // execute blocks until the response arrives. use closes the response, and with it the
            // body, whatever happens inside.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    throw IOException("HTTP " + response.code)
                }
                file.parentFile?.mkdirs()
                // contentLength is -1 when the server sends no length, so the check below then
                // skips every progress call.
                val total = body.contentLength()
                var written = 0L
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            written += read
                            if (total > 0) {
                                // Multiplying before dividing keeps whole percentages: 4096
                                // written of 8192 gives 409600 / 8192 = 50.
                                listener.onDownloading((written * 100 / total).toInt())
                            }
                            read = input.read(buffer)
                        }
                    }
                }
            }
            listener.onDownloadSuccess(file)
        } catch (e: Exception) {
            // Every exception above ends here, including a missing url or an HTTP error status.
            // The file at destPath is deleted before the listener hears of the failure.
            file.delete()
            listener.onDownloadFailed(e)
        }
    }
}
