/*
 * Hosts a web shop page in a dynamically created X5 WebView and bridges it to native features:
 * payment apps, dialing, sharing, title-bar buttons, location and fullscreen video. The flow
 * starts in onCreate, which asks the presenter for a token; only when updataNztToken delivers it
 * is the WebView built and the start URL loaded. After each page finishes, the token and the
 * device location are pushed into the page through javascript: URLs. The page calls back through
 * the methods exposed as "local_obj". Back presses are first offered to the page's own back
 * handler.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.Manifest
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.toast.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.amap.api.location.AMapLocation
import kotlinx.android.synthetic.main.activity_nzt_shop.*

@InitPresenter(values = [ShopPresenter::class])
class NztShopActivity : BaseMvpActivity<ShopPresenter>(), IShopView {
    private val TAG = javaClass.simpleName
    // Stays null until updataNztToken runs; onBackPressed and the lifecycle methods all treat null
    // as "no page yet".
    private var webView: WebView? = null
    // Start URL from the launching intent; it also serves as the origin reference in isSameOrigin.
    private var url = ""
    private var nztToken: String? = null
    // Only the value "order" makes the self-order button visible at start-up.
    private var source = ""
    override fun setContentLayoutId(): Int {
        return R.layout.activity_nzt_shop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url") ?: ""
        source = intent.getStringExtra("source") ?: ""
        super.onCreate(savedInstanceState)
        val backView: ImageView = findViewById(R.id.iv_back)
        backView.singleClick {
            onBackPressed()
        }
        if ("order" == source) {
            tv_self_order.visibility = View.VISIBLE
        } else {
            tv_self_order.visibility = View.GONE
        }
        // Launches the order-list screen by class name within this package, with a fixed URL and
        // title as extras.
        tv_self_order.singleClick {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.component = ComponentName(
                packageName,
                "com.renbevan.tcjk.ui.web.YouZanActivity"
            )
            intent.putExtra("url", "https://shop.example/wsctrade/order/list?kdt_id=000000000&type=all")
            intent.putExtra("title", "自营订单")
            startActivity(intent)
        }

        val shareBtn: ImageView = findViewById(R.id.iv_share)
        // Share itself is run by the page's openSharePopup script; this button only asks the page
        // to show its popup.
        shareBtn.singleClick {
            webView?.loadUrl("javascript:openSharePopup()")
        }
        // Everything that touches the WebView waits for the token, so tapping share before then
        // does nothing.
        mPresenter.getNztToken()

    }

    // Creates the WebView on each call, so a second delivery adds a second WebView to ll_root.
    override fun updataNztToken(token: String) {
        this.nztToken = token
        initWebView()
    }

    private val webViewClient = object : WebViewClient() {
        // Payment, download and dial links are handed to native handlers and kept out of the
        // WebView by returning true; all other URLs follow the default handling.
        override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
            return if (webResourceRequest.url.toString().contains("alipays://platformapi/startApp")) {
                startAlipay(webResourceRequest.url.toString())
                true
            } else if (webResourceRequest.url.toString().contains("http://tfs.alipayobjects.com")) {
                startBrowser(webResourceRequest.url.toString())
                true
            } else if (webResourceRequest.url.toString().contains("weixin://wap/pay")) {
                startWeiXin(webResourceRequest.url.toString())
                true
            } else if (webResourceRequest.url.toString().contains("tel://")) {
                startTel(webResourceRequest.url.toString())
                true
            } else {
                super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The token is injected only into pages whose scheme, host and port match the start
            // URL, so navigating to another site does not receive it.
            if (isSameOrigin(url)) {
                // The token is placed inside single quotes in the script, so a quote inside it
                // would end the JS string early.
                webView?.loadUrl("javascript:setToken('" + nztToken + "')")
            }
            // A fresh location request runs after every finished page; errorCode 0 means a valid
            // fix, and any other code sends nothing to the page.
            LocationHelper(application as HealthApplication).updateLocation { aMapLocation: AMapLocation ->
                if (0 == aMapLocation.errorCode) {
                    webView?.loadUrl("javascript:setLatLng('" + aMapLocation.latitude + "','" + aMapLocation.longitude + "')")
                }
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any certificate error aborts that load instead of continuing.
            handler?.cancel()
        }
    }
    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(webView: WebView, s: String) {
            super.onReceivedTitle(webView, s)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissionsCallback?
        ) {
            // Grants geolocation to every origin that asks; retain=false means the grant is not
            // stored, so the prompt path runs again next time.
            callback?.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onProgressChanged(webView: WebView, n: Int) {}
        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            // Only one fullscreen view is kept at a time; a second request is dismissed at once
            // through its own callback.
            if (mCustomView != null) {
                callback?.onCustomViewHidden()
                return
            }
            mCustomView = view
            mCustomView?.visibility = View.VISIBLE
            mCustomViewCallback = callback
            fl_video.addView(mCustomView)
            fl_video.visibility = View.VISIBLE
            fl_video.bringToFront()
            // Forcing landscape leads to onConfigurationChanged, which hides the title bar and
            // enters fullscreen.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // A hide without a shown view is ignored so the callback and orientation are not reset
            // twice.
            if (mCustomView == null) {
                return
            }
            mCustomView?.visibility = View.GONE
            fl_video.removeView(mCustomView)
            mCustomView = null
            fl_video.visibility = View.GONE
            try {
                mCustomViewCallback?.onCustomViewHidden()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning to portrait restores the title bar through onConfigurationChanged.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Logger.d(TAG, "onConsoleMessage messageLevel=" + consoleMessage?.messageLevel() + ", message=" + consoleMessage?.message())
            // When window.appGoBack is undefined in the current page, the script sent by
            // onWebJsBack raises a console error naming it. That error is caught here and falls
            // back to native back, so pages without the hook still navigate.
            if (ConsoleMessage.MessageLevel.ERROR == consoleMessage?.messageLevel()) {
                val message = consoleMessage.message()
                if (message.contains("window.appGoBack")) {
                    onAndroidBack()
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    private fun initWebView() {
        // Built in code and added to ll_root, so it exists only after the token arrives.
        webView = WebView(this)
        webView?.clearCache(true)
        webView?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Must be attached before loading so the page renders inside the layout.
        ll_root.addView(webView)
        val webSetting = webView?.settings
        webSetting?.javaScriptEnabled = true
        webSetting?.databaseEnabled = true
        webSetting?.setGeolocationEnabled(true)
        webSetting?.domStorageEnabled = true
        webView?.isVerticalScrollBarEnabled = false
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        webView?.settings?.blockNetworkImage = false
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // local_obj.
        webView?.addJavascriptInterface(this, "local_obj")
        Logger.d(TAG, "url=" + url)
        // The page is loaded at once below. Once location permission is granted and a location
        // update returns, the same URL is loaded again, whatever location result arrives.
        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)){
            LocationHelper(application as HealthApplication).updateLocation {
                webView?.loadUrl(url)
            }
        }
        webView?.loadUrl(url)
    }

    fun startAlipay(url: String) {
        try {
            // Stops silently after the toast when no app resolves the alipays scheme.
            if (!checkAliPay()) return
            val intent: Intent
            // URI_INTENT_SCHEME parses intent: style URIs into a full Intent. Clearing component
            // and selector afterwards leaves only the action, data and browsable category to pick
            // the target app.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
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
        val componentName = intent.resolveActivity(packageManager)
        if (componentName == null) {
            ToastUtils.show("您尚未安装支付宝")
            return false
        } else {
            return true
        }
    }

    fun startWeiXin(url: String) {
        try {
            // Any failure, including a missing handler for the weixin link, is caught and only
            // printed.
            if (!isWxAppInstalledAndSupported(this)) return
            var intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isWxAppInstalledAndSupported(context: Context): Boolean {
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APPID)
        // First asks the WeChat SDK whether the app is installed and its API level meets a fixed
        // minimum. If that check fails, the fallback below returns true whenever the
        // com.tencent.mm package appears among installed packages.
        val sIsWXAppInstalledAndSupported = api.isWXAppInstalled && api.wxAppSupportAPI >= 0x22000001
        if (sIsWXAppInstalledAndSupported) {
            return sIsWXAppInstalledAndSupported
        } else {
            val packageManager = context.packageManager
            val packageInfos = packageManager.getInstalledPackages(0)
            if (packageInfos != null) {
                for (packageInfo in packageInfos) {
                    val packName = packageInfo.packageName
                    if (packName == "com.tencent.mm") {
                        return true
                    }
                }
            }
            return false
        }
    }

    fun startBrowser(url: String) {
        try {
            var intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            // A chooser is shown so the user picks the browser that opens the link.
            startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isSameOrigin(pageUrl: String?): Boolean {
        // A null page URL counts as not same-origin.
        val page = Uri.parse(pageUrl ?: return false)
        val start = Uri.parse(url)
        return start.host != null && page.scheme == start.scheme && page.host == start.host && page.port == start.port
    }

    fun startTel(url: String) {
        val uri = Uri.parse(url.replace("//", ""))
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape change the window; other orientation values leave it as is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                ll_titlebar.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                ll_titlebar.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    // Holds the fullscreen video view and its callback between onShowCustomView and
    // onHideCustomView; both are null when no video is fullscreen.
    private var mCustomView: View? = null
    private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * @param type wechat 微信好友，wechatCircle 朋友圈，copy 复制链接
     */
    @JavascriptInterface
    fun nztShare(type: String?, url: String?, title: String? = "") {
        // Bridge calls arrive on a WebView background thread, so UI work and sharing are moved to
        // the main thread; unknown types do nothing.
        runOnUiThread {
            when (type) {
                "wechat" -> {
                    share(SHARE_MEDIA.WEIXIN, url ?: "", title ?: "")
                }
                "wechatCircle" -> {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, url ?: "", title ?: "")
                }
                "copy" -> {
                    val clipboardManager =
                        getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clipData = ClipData.newPlainText("Label", url ?: "")
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtils.show("链接已复制到剪切板")
                }
            }
        }
    }

    fun share(type: SHARE_MEDIA, url: String, title: String) {
        val umWeb = UMWeb(url)
        // The description is a fixed text; only link and title come from the page.
        umWeb.title = title //标题

        umWeb.description = "科技引领健康生活" //描述
        ShareAction(this)
            .setPlatform(type)
            .withMedia(umWeb)
            .setCallback(object :
                UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                override fun onResult(share_media: SHARE_MEDIA?) {}
                override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {}
                override fun onCancel(share_media: SHARE_MEDIA?) {}
            })
            .share()
    }

    @JavascriptInterface
    fun setRightBtn(type: Int) {
        runOnUiThread {
            // 0 hides both buttons, 1 shows only self-order, 2 shows only share; any other value
            // leaves them as they are.
            when (type) {
                0 -> {
                    iv_share.visibility = View.GONE
                    tv_self_order.visibility = View.GONE
                }
                1 -> {
                    tv_self_order.visibility = View.VISIBLE
                    iv_share.visibility = View.GONE
                }
                2 -> {
                    tv_self_order.visibility = View.GONE
                    iv_share.visibility = View.VISIBLE
                }
            }
        }

    }

    @JavascriptInterface
    fun setTitleInfo(title: String?) {
        runOnUiThread {
            header_title.text = title
        }

    }

    // Called directly from the bridge thread, with no hop to the main thread.
    @JavascriptInterface
    fun closePage() {
        finish()
    }

    @JavascriptInterface
    fun gotoDoctor() {
        startActivity(Intent(this, ExpertHomePageActivity::class.java))
    }

    override fun onBackPressed() {
        // While a page exists, back is first sent to the page's script; native back happens only
        // through onAndroidBack, from the console-error path or when no WebView exists.
        if (webView != null) {
            onWebJsBack()
        } else {
            onAndroidBack()
        }
    }


    private fun onWebJsBack() {
        webView?.loadUrl("javascript:window.appGoBack()")
    }

    private fun onAndroidBack() {
        if (webView != null) {
            // Walks back through WebView history before leaving the activity.
            if (!webView!!.canGoBack()) {
                super.onBackPressed()
            } else {
                webView?.goBack()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    // Destroys the WebView with the activity; before the token arrives there is nothing to
    // release.
    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }
}
