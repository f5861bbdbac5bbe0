/*
 * Shows a titled agreement web page in a dialog that cannot be cancelled and is 60% of the
 * screen's height. Agree and disagree each dismiss it immediately, then run their callback. The
 * secondary constructor adapts an OnClickListener to the two lambdas; with a null listener both
 * buttons just close the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * An agreement to read before going on: its title, the page at [url], and agree / disagree. It
 * closes only through those buttons.
 */
open class AgreementDialog(
    private val title: String = "",
    private val url: String = "",
    private val onAgree: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
) : BaseDialog() {

    constructor(title: String, url: String, listener: OnClickListener?) :
            this(title, url, { listener?.onAgree() }, { listener?.onDismiss() })

    interface OnClickListener {
        fun onAgree()
        fun onDismiss()
    }

    init {
        // Back presses and outside touches do not close it.
        isCancelable = false
    }

    override fun setContentLayoutId(): Int = R.layout.dialog_agreement

    // Example: a 2000 px tall screen gives 1200 px.
    override fun getHeight(): Int = (resources.displayMetrics.heightPixels * 0.6).toInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<WebView>(R.id.webView).apply {
            // With a WebViewClient set, links load inside this WebView rather than in another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        view.findViewById<TextView>(R.id.tv_agree).singleClick {
            // dismissNow removes the dialog synchronously, so it is gone before the callback runs.
            dismissNow()
            onAgree()
        }
        view.findViewById<TextView>(R.id.tv_disagree).singleClick {
            dismissNow()
            onDismiss()
        }
    }
}
