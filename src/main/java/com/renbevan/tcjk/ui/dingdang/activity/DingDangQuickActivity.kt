/*
 * Shows a web page in a WebView created in code, building its URL from the device location and the
 * logged-in user. onCreate wires the header buttons and shows a disclaimers dialog until a
 * per-user preference flag is true. It then calls initWebView, which configures the view and
 * triggers loadUrl. loadUrl maps the located province, city and district names to ids through
 * AreaHelper, packs them into an id string and loads the URL DingDangUtil builds from it. The
 * WebView client hands Alipay links and Alipay-hosted files to other apps, and back navigation
 * walks the WebView history before leaving the screen.
 */
package com.renbevan.tcjk.ui.dingdang.activity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.dingdang.dialog.DisclaimersDialog
import com.renbevan.tcjk.util.DingDangUtil
import com.renbevan.toast.ToastUtils
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class DingDangQuickActivity : BaseActivity() {
    private var webView: WebView? = null
    /**
     * These ids stay empty until a matching area name is found. Nothing resets them, so a later
     * loadUrl call keeps the last match.
     */
    private var currentProvinceId = ""
    private var currentCityId = ""
    private var currentAreaId = ""
    override fun setContentLayoutId(): Int {
        return R.layout.activity_ding_dang_quick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back steps through web history via onBackPressed, while close finishes the screen
        // directly.
        findViewById<ImageView>(R.id.iv_back).singleClick { onBackPressed() }
        findViewById<ImageView>(R.id.iv_close).singleClick { finish() }
        // The flag key includes the user id, so each user sees the dialog until their own flag is
        // stored as true.
        if (!SPUtils.getInstance()
                .getBoolean("dingdang_disclaimers_${(BaseApplication.app as BaseApplication).mUserInfoRes.userId}", false)
        ) {
            val disclaimersDialog = DisclaimersDialog()
            disclaimersDialog.showDialog(supportFragmentManager, "disclaimers_dialog")
        }
        initWebView()
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // A substring match anywhere in the URL is enough, and returning true stops the
            // WebView from loading it itself.
            if (request.url.toString().contains("alipays://platformapi/startApp")) {
                startAlipay(request.url.toString())
                return true
            }
            if (request.url.toString().contains("http://tfs.alipayobjects.com")) {
                // Alipay hosted media opens in an external browser
                startBrowser(request.url.toString())
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Cancelling makes the WebView abort any page load that has a certificate error
            // instead of going on.
            handler?.cancel()
        }
    }

    private fun initWebView() {
        webView = WebView(this@DingDangQuickActivity)
        // -1 is MATCH_PARENT, so the view fills ll_root.
        webView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        findViewById<LinearLayout>(R.id.ll_root).addView(webView)

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.setGeolocationEnabled(true)
        webView?.settings?.domStorageEnabled = true

        webView?.isVerticalScrollBarEnabled = false
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        webView?.overScrollMode = View.OVER_SCROLL_NEVER


        webView?.settings?.blockNetworkImage = false

        // loadUrl also runs straight away below. If requestPermission invokes this callback, it
        // runs a location update and calls loadUrl, which does its own update, so the page can be
        // loaded more than once.
        requestPermission(arrayOf(ACCESS_FINE_LOCATION)) {
            LocationHelper(application as HealthApplication).updateLocation { _ ->
                loadUrl()
            }
        }
        loadUrl()
    }

     fun loadUrl() {
        LocationHelper(application as HealthApplication).updateLocation { aMapLocation ->
            val cityBean = AreaHelper.cityBean
            if (null != cityBean) {
                // Each entry is checked against all three names, so any entry whose name equals
                // the province, city or district sets that id. With several matches, the last one
                // iterated wins.
                for (data in cityBean.data) {
                    if (data.value.name == aMapLocation.province) {
                        this@DingDangQuickActivity.currentProvinceId = data.key
                    }
                    if (data.value.name == aMapLocation.city) {
                        this@DingDangQuickActivity.currentCityId = data.key
                    }
                    if (data.value.name == aMapLocation.district) {
                        this@DingDangQuickActivity.currentAreaId = data.key
                    }
                }
            }
            val tel = (BaseApplication.app as BaseApplication).mUserInfoRes.tel
            // The format is tel:province:city:area:userId. For example, with only the province
            // matched to key 11, the string is <tel>:11:::<userId>.
            val advertId =
                "${tel}:${currentProvinceId}:${currentCityId}:${currentAreaId}:${(BaseApplication.app as BaseApplication).mUserInfoRes.userId}"
            Logger.d("DingDangQuickActivity", "advertId.length=${advertId.length}")
            val url = DingDangUtil.getUrl(advertId, tel)
            Logger.d("DingDangQuickActivity", "url=$url")
            webView?.loadUrl(url)
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.header_title).text = title
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?, callback: GeolocationPermissionsCallback?
        ) {
            // Grants location to the requesting origin for this request only; false means the
            // grant is not retained.
            callback?.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    private fun startAlipay(url: String) {
        try {
            // When no app handles the scheme, checkAliPay has already shown a toast, so this just
            // returns.
            if (!checkAliPay()) {
                return
            }
            val intent: Intent
            // URI_INTENT_SCHEME parses intent-style URIs as well. Clearing component and selector
            // below means the intent resolves only to activities that accept the BROWSABLE
            // category, not to a component named in the URL.
            intent = Intent.parseUri(
                url,
                Intent.URI_INTENT_SCHEME
            )
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.component = null
            intent.selector = null
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkAliPay(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // A null result means no installed app handles the alipays scheme.
        val componentName = intent.resolveActivity(packageManager)
        if (componentName == null) {
            ToastUtils.show("您尚未安装支付宝")
            return false
        }
        return true
    }

    private fun startBrowser(url: String) {
        try {
            val intent =
                Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(url)
            intent.data = content_url
            // The chooser lets the user pick which app opens the link.
            startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // If the WebView was never created, back does nothing and the screen stays open.
        if (webView != null) {
            if (!webView!!.canGoBack()) {
                super.onBackPressed()
            } else {
                webView!!.goBack()
            }
        }
    }
}
