/*
 * Shows a PDF named by the "path" intent extra, either fetched from an http address or read from a
 * local file, and lets the user share it. onCreate wires the share button. onResume asks for
 * write-storage permission and, inside that callback, loads the document into the PDFView. Remote
 * documents open as a stream on an io thread and reach the viewer on the main thread, with the
 * loading dialog shown around the fetch.
 */
package com.renbevan.tcjk.ui.health.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ShareCompat
import com.github.barteksc.pdfviewer.PDFView
import com.renbevan.basemodule.ext.onClick
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.util.UriUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL

class PdfViewerActivity : BaseActivity() {

    /**
     * Shows the dialog only when it exists and is hidden, so repeated calls do not stack it.
     */
    fun showLoading() {
        mProgressLoadingDialog?.let {
            if (it.isShowing.not()) {
                mProgressLoadingDialog?.showLoading()
            }
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so both the success and the error
     * callbacks can call it without checking state first.
     */
    fun dismissLoading() {
        mProgressLoadingDialog?.let {
            if (it.isShowing) {
                mProgressLoadingDialog?.dismissLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            // Any non-null value hides the button, even an empty string.
            if (it.getString("isPrescription") != null) {
                findViewById<ImageView>(R.id.share).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.share).onClick {
            val path = intent.extras?.getString("path")
            val name = intent.extras?.getString("name")
            // With no path nothing happens. A path starting with "http" is shared as plain text,
            // so the recipient gets the address. Any other path is treated as a local file and
            // shared as an application/pdf stream.
            path?.let {
                if (it.startsWith("http")) {
                    val intent =
                        ShareCompat.IntentBuilder.from(this).setChooserTitle(name).setText(it)
                            .setType("text/plain").createChooserIntent()
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    startActivity(intent)
                } else {
                    val intent =
                        ShareCompat.IntentBuilder.from(this).setChooserTitle(name)
                            .setStream(UriUtils.file2Uri(File(it)))
                            .setType("application/pdf").createChooserIntent()
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_pdf_viewer
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back to the screen loads the document again.
        requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val path = intent.extras?.getString("path")
            val name = intent.extras?.getString("name")

            if (path != null) {
                if (path.startsWith("http")) {
                    showLoading()
                    // The empty string only starts the chain. map ignores it and opens the URL
                    // stream on the io scheduler, which keeps network access off the main thread.
                    Observable.just("")
                            .map { URL(path).openStream() }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                dismissLoading()
                                // A null name becomes an empty title before limitWithEllipsis cuts
                                // it with a limit of 14.
                                findViewById<TextView>(R.id.tv_title).text = StringUtils.limitWithEllipsis(name?:"", 14)
                                findViewById<PDFView>(R.id.pdf_view)
                                        .fromStream(it)
                                        .spacing(10)
                                        .load()
                            }, {
                                // On failure the dialog is dismissed and the title and viewer stay
                                // unset.
                                dismissLoading()
                            })
                } else {
                    val file = File(path)
                    findViewById<TextView>(R.id.tv_title).text = StringUtils.limitWithEllipsis(name?:"", 14)
                    findViewById<PDFView>(R.id.pdf_view)
                            .fromFile(file)
                            .spacing(10)
                            .load()
                }
            }
        }
    }
}
