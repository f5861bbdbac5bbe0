/*
 * newInstance packs the url and the title into the arguments, so they survive the fragment being
 * recreated. onViewCreated reads them back, shows the title, loads the url in the WebView and lets
 * the confirm button dismiss the dialog. The dialog takes 60% of the screen height.
 */
package com.renbevan.tcjk.ui.liveStreaming.dialog

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.BaseDialog

/**
 * Shows an agreement page (the settling-in or conduct rules) under its title, to read and close.
 */
class SettledAgreementDialog : BaseDialog() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        fun newInstance(url: String, title: String = ""): SettledAgreementDialog = SettledAgreementDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_TITLE, title)
            }
        }
    }

    override fun setContentLayoutId(): Int = R.layout.dialog_settled_agreement

    override fun getHeight(): Int = (resources.displayMetrics.heightPixels * 0.6).toInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString(KEY_TITLE)
        view.findViewById<WebView>(R.id.webView).apply {
            // A plain WebViewClient keeps links inside this WebView instead of handing them to a
            // browser.
            webViewClient = WebViewClient()
            loadUrl(arguments?.getString(KEY_URL) ?: "")
        }
        view.findViewById<TextView>(R.id.tv_confirm).singleClick { dismiss() }
    }
}
