/*
 * Shows an update prompt built from intent extras and, on update, streams the package to a cache
 * file on a background thread. Progress and the end of the download are posted through mainHandler
 * to the main thread, which updates the popup and starts the installer. downloadCall is kept so
 * that the popup's button and onDestroy can cancel the request; the worker's read then fails and
 * its catch closes the popup. IS_SHOW is set in onCreate and cleared in onDestroy.
 */
package com.renbevan.tcjk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.UpDateVersionPopup
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.UriUtils
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The update prompt: the new version and its notes, "update" downloads the package (progress in
 * the update popup) and hands it to the system installer; "later" (only when the update is not
 * forced) remembers this version as dismissed.
 */
class UpdateVersionActivity : BaseActivity() {

    companion object {
        /** Whether the prompt is showing, so it is not opened twice. */
        var IS_SHOW = false

        private const val KEY_URL = "url"
        private const val KEY_FORCE = "isForceUpdate"
        private const val KEY_NOTICE = "notice"
        private const val KEY_VERSION = "appVersion"

        /**
         * Null values are put into the intent as they are; NEW_TASK lets a context that is not an
         * activity start the prompt.
         */
        fun navigation(context: Context, url: String?, isForceUpdate: Boolean, notice: String?, appVersion: String?) {
            val intent = Intent(context, UpdateVersionActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_FORCE, isForceUpdate)
            intent.putExtra(KEY_NOTICE, notice)
            intent.putExtra(KEY_VERSION, appVersion)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var downloadCall: Call? = null
    private var popup: UpDateVersionPopup? = null

    override fun setContentLayoutId(): Int = R.layout.activity_update_version

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IS_SHOW = true
        // When the update is forced, the later button is hidden and back is ignored, so updating
        // is the only way on.
        val force = intent.getBooleanExtra(KEY_FORCE, false)
        val version = intent.getStringExtra(KEY_VERSION) ?: ""
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 $version"
        findViewById<TextView>(R.id.tv_update_content).text = intent.getStringExtra(KEY_NOTICE) ?: ""
        findViewById<TextView>(R.id.tv_cancel).apply {
            visibility = if (force) View.GONE else View.VISIBLE
            singleClick {
                PrefrenceUtils.isCancelUpdateVersion = true
                PrefrenceUtils.cancelUpdateVersion = version
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_update).singleClick { download(intent.getStringExtra(KEY_URL)) }
    }

    private fun download(url: String?) {
        // Without an address, nothing happens and no popup is shown.
        if (url.isNullOrEmpty()) return
        // The popup's button cancels the call and closes the popup; the worker thread then ends in
        // its catch.
        val popup = UpDateVersionPopup(this, View.OnClickListener {
            downloadCall?.cancel()
            this.popup?.dismiss()
        })
        this.popup = popup
        popup.setTitle("正在下载新版本")
        popup.showPopupWindow(window.decorView, this)
        // Uses the external cache when there is one, otherwise the internal cache; the fixed name
        // means each download overwrites the previous file.
        val target = File(externalCacheDir ?: cacheDir, "update.apk")
        val call = OkHttpClient().newCall(Request.Builder().url(url).build())
        downloadCall = call
        // call.execute blocks until the server answers, so the network and file work run on this
        // separate thread, not the main one.
        Thread {
            try {
                call.execute().use { response ->
                    val body = response.body ?: throw IllegalStateException("empty download")
                    // contentLength is -1 when the server sends no length; then no progress is
                    // posted, only the end of the download.
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        target.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                if (total > 0) {
                                    // Multiplying before dividing keeps the percentage exact in
                                    // Long; for example, 5,000,000 of 20,000,000 bytes gives
                                    // 500,000,000 / 20,000,000 = 25.
                                    val percent = (done * 100 / total).toInt()
                                    mainHandler.post { popup.setProgress(percent) }
                                }
                            }
                        }
                    }
                }
                // Reached only when the whole stream has been copied without an exception.
                mainHandler.post {
                    popup.dismiss()
                    install(target)
                }
            } catch (e: Exception) {
                // Any failure, a cancelled call included, only closes the popup.
                mainHandler.post { popup.dismiss() }
            }
        }.start()
    }

    private fun install(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the installer open the Uri made from the file.
        intent.setDataAndType(UriUtils.file2Uri(apk), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    override fun onBackPressed() {
        if (!intent.getBooleanExtra(KEY_FORCE, false)) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the screen stops a download that is still running.
        downloadCall?.cancel()
        IS_SHOW = false
    }
}
