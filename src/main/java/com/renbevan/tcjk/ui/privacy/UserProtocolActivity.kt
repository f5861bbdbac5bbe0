/*
 * Loads the user agreement page, found under URLConstant.RESOURCE_URL, into the layout's WebView.
 * The presenter comes from the annotation; initActivityView sets the title and the WebView client
 * and then calls getInternetMedicationPro, which does the loading.
 */
package com.renbevan.tcjk.ui.privacy

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.presenter.IProtocolView
import com.renbevan.tcjk.ui.privacy.presenter.ProtocolPresenter

/**
 * 用户协议: the agreement page from the resource server.
 */
@InitPresenter(values = [ProtocolPresenter::class])
class UserProtocolActivity : BaseMvpActivity<ProtocolPresenter>(), IProtocolView {

    override fun setContentLayoutId(): Int = R.layout.activity_protocol

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "用户协议"
        // With a WebViewClient set, links followed from the page load inside this WebView instead
        // of being handed to another app.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        getInternetMedicationPro()
    }

    override fun getInternetMedicationPro() {
        findViewById<WebView>(R.id.webView).loadUrl(URLConstant.RESOURCE_URL + "/agreement/user_agreement.html")
    }
}
