/*
 * Shows a web page in the com.tencent.smtt WebView, built from a base URL passed in the launch
 * intent plus the user's phone number and a city id found from the device location. onCreate reads
 * the extras, initView shows a one-time dialog and wires the presenter and header buttons, and
 * initWebView configures the view and calls loadUrl, which loads only inside a location-update
 * callback. The WebViewClient sends payment schemes to external apps instead of loading them. The
 * WebChromeClient answers page file pickers through startPz, onActivityResult and chooseAbove,
 * which share mFilePathCallback and imageUri across the round trip.
 */
package com.renbevan.tcjk.ui.honghua.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.Preferences
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.ShareDataRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.ui.dialog.ShareBannerContentDialog
import com.renbevan.tcjk.ui.honghua.dialog.HongHuaDialog
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.person.presenter.UserCentreView
import com.renbevan.toast.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_hong_hua_layout.*
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Locale

class HongHuaActivity : BaseMvpActivity<UserCentrePresenter>() , UserCentreView {
    private val TAG: String = javaClass.simpleName
    /**
     * Assigned only in onCreate when the intent carries extras, as both companion starters ensure;
     * loadUrl reads it, so launching without extras leaves it uninitialized.
     */
    private lateinit var shareUrl: String
    /**
     * Becomes -1 when extras exist but have no "id" key.
     */
    private var shareId: Int = 0
    private lateinit var shareTitle: String
    /**
     * Read by onPrepareOptionsMenu each time the menu is prepared; it starts false, so the share
     * item is hidden until something sets it.
     */
    var isShowShare: Boolean = false
    /**
     * share() does nothing while this is null.
     */
    var shareData: ShareDataRes? = null
    val newVersion by Preferences(BaseApplication.getApp(), "newVersion", "")
    /**
     * Used both for the image chooser and for ShareFriendActivity; onActivityResult hands a result
     * with this code to chooseAbove only while a file-chooser callback is pending.
     */
    private val REQUEST_CODE: Int = 0x1101
    private val REQUEST_CODE_ADDRESS: Int = 0x1102
    var mTel = ""
    /**
     * These ids persist across location updates: a name that no longer matches leaves the previous
     * id in place, and the city id goes into the URL.
     */
    private var currentProvinceId = ""
    private var currentCityId = ""
    private var currentAreaId = ""

    companion object {
        /**
         * Puts the same three extra keys that onCreate reads back.
         */
        fun startWebActivity(context: Context, id: Int, title: String, url: String) {
            val intent = Intent(context, HongHuaActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun startWebForResult(activity: Activity, id: Int, title: String, url: String, requestCode: Int) {
            val intent = Intent(activity, HongHuaActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_hong_hua_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras, shareId stays 0 and the lateinit strings stay unset.
        intent.extras?.let {
            shareId = it.getInt("id", -1)
            shareTitle = it.getString("title", "")
            shareUrl = it.getString("url", "")
        }
        initView()
    }

    private fun initView() {
        val userId = (BaseApplication.getApp() as BaseApplication).mUserInfoRes.userId
        // The flag key includes the user id, so each user sees the dialog until their own key
        // holds true; this class only reads the flag.
        if(!SPUtils.getInstance().getBoolean("honghua_dialog_$userId",false)){
            val honghuaDialog = HongHuaDialog()
            honghuaDialog.showDialog(supportFragmentManager, "honghua_dialog")
        }
        // The presenter is created here rather than by the base class, and setMRootView binds this
        // activity as its view.
        mPresenter = UserCentrePresenter(this)
        mPresenter?.setMRootView(this)
        // Back walks the page history through onBackPressed, while close finishes the activity at
        // once.
        iv_back.singleClick {
            onBackPressed()
        }
        iv_close.singleClick {
            finish()
        }
        initWebView()
    }


    //文件选取回调
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.allowContentAccess = true
        webView?.settings?.allowFileAccess = true
        webView?.isVerticalScrollBarEnabled = false
        // These are the property-initialized clients declared below; property initializers run at
        // construction, before onCreate, so they are non-null here.
        webView?.webViewClient = webViewClient
        webView?.webChromeClient =webChromeClient
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        webView?.settings?.blockNetworkImage = false
        // loadUrl is also called directly below, whatever the permission outcome, and each call
        // waits for its own location update before loading.
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
            LocationHelper((application as HealthApplication)).updateLocation {

                loadUrl()
            }
        }

        loadUrl()
    }
    /**
     * The page loads only inside the location callback, so nothing appears until LocationHelper
     * reports a location.
     */
    fun loadUrl() {
        val mTel = (BaseApplication.getApp() as BaseApplication).mUserInfoRes.tel
        LocationHelper((application as HealthApplication)).updateLocation {
            // If cityBean is null the ids keep their earlier values, which start empty, and the
            // URL still loads.
            AreaHelper.cityBean?.let { bean ->
                for (map in bean.data) {
                    if (map.value.name == it.province) {
                        currentProvinceId = map.key
                    }
                    if (map.value.name == it.city) {
                        currentCityId = map.key
                    }
                    if (map.value.name == it.district) {
                        currentAreaId = map.key
                    }
                }
            }
            // "?" is appended directly, so shareUrl must not already carry a query string; e.g.
            // base B with city key K gives B?mobile=<tel>&…&city=K&….
            val areaUrl =
                "$shareUrl?mobile=$mTel&source=45&partner=1061&city=$currentCityId&utm-source=45&utm_campaign=tckk"
            webView?.loadUrl(areaUrl)
        }
    }

    /**
     * readLine strips line terminators, so the asset's lines are joined without newlines; every
     * "imageUrl" substring is then replaced, and a read failure returns whatever was read before
     * it.
     */
    fun getImageHtml(imageUrl: String): String {
        val builder = StringBuilder()
        try {
            val `in` = assets.open("load_image.html")
            val reader = BufferedReader(InputStreamReader(`in`))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString().replace("imageUrl", imageUrl)
    }
    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        // The bar hides at 100 and nothing here shows it again, so later navigations show no
        // progress.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress_bar.progress = newProgress
            if (newProgress == 100) {
                progress_bar.visibility = View.GONE
            }
            super.onProgressChanged(view, newProgress)

        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            header_title.text = title
        }

        // Returning true tells the WebView the app owns the picker, which obliges chooseAbove to
        // call the stored callback later.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            //Select Picture
            mFilePathCallback = filePathCallback
            startPz()
            return true
        }
    }

    /**
     * The checks are substring matches tried in order; returning true keeps the WebView from
     * loading the URL itself.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        @SuppressLint("WrongConstant")
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (request.url.toString().contains("weixin://wap/pay?")) {
                startWeiXin(request.url.toString())
                return true
            }
            if (request.url.toString().contains("alipays://platformapi/startApp")) {
                startAlipay(request.url.toString())
                return true
            }
            if (request.url.toString().contains("http://tfs.alipayobjects.com")) {
                startBrowser(request.url.toString())
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        // Runs after every finished page; the script result is ignored because the callback is
        // null.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webView?.evaluateJavascript("javascript:epidemicShareBy()", null)
        }

        // super is not called; cancelling stops the load instead of proceeding past the
        // certificate error.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (handler != null) {
                handler.cancel() // 拒绝无效证书
            }
        }
    }

    /**
     * findItem assumes the inflated menu contains R.id.share; without it the call returns null and
     * isVisible throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.share).isVisible = isShowShare
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns false even after handling the share item. The internal option starts
     * ShareFriendActivity with REQUEST_CODE, and onActivityResult ignores that result unless a
     * file chooser is pending.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            MobclickAgent.onEvent(this, UmengEvent.epidemic_share_clickCount)
            ShareBannerContentDialog.newInstance(object : ShareBannerContentDialog.OnShareItemListener {
                override fun onMomentShare() {
                }

                override fun onWechatShare() {
                }

                override fun onInternalShare() {
                    ShareFriendActivity.show(this@HongHuaActivity, REQUEST_CODE)
                }
            }).show(supportFragmentManager, "shareBannerDialog")
        }
        return false
    }

    /**
     * Shares shareUrl, titled and described from shareData, with the launcher icon as thumbnail;
     * the listener takes no action on any outcome.
     */
    fun share(type: SHARE_MEDIA) {
        val thumb = UMImage(this, R.mipmap.ic_launcher)
        shareData?.let {
            val web = UMWeb(shareUrl).apply {
                title = it.title
                description = it.content
                setThumb(thumb)
            }
            ShareAction(this).setPlatform(type)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }
                }).share()
        }
    }

    override fun onBackPressed() {
        // When webView is null the comparison is false and the safe goBack call does nothing, so
        // back is consumed without finishing.
        if (webView?.canGoBack() == false) {
            super.onBackPressed()
        } else {
            webView?.goBack()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The view is removed from its parent before it is destroyed; the cast assumes that parent is
     * a ViewGroup.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            val parent = webView!!.parent
            (parent as ViewGroup).removeView(webView)
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false
            webView?.clearHistory()
            webView?.clearView()
            webView?.removeAllViews()
            webView?.destroy()
        }

    }


    /**
     * Set by startPz before launching; chooseAbove returns it when the camera sends back no data,
     * and updatePhotos scans it.
     */
    var imageUri: Uri? = null


    /**
     * Gallery pick is the chooser's main intent and camera capture an extra choice writing to
     * imageUri. The "hh" pattern is 12-hour, so morning and afternoon captures at the same clock
     * time on one day get the same file name.
     */
    fun startPz() {
        //Add capture : pictures
        val mCameraCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        //File-save the photo path
        val imageStorageDir = File(
            (Environment.getExternalStorageDirectory()
                .toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator)
        )
        // Create images file name
        val s = DateFormat.format(
            "yyyyMMdd_hhmmss", Calendar.getInstance(
                Locale.CHINA
            )
        ).toString()
        val file = File(imageStorageDir.toString() + File.separator + "IMG_" + s + ".jpg")
        imageUri = Uri.fromFile(file)
        mCameraCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        //galley-get the galley image
        val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooserIntent = Intent.createChooser(i, "Image Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable?>(mCameraCaptureIntent))
        startActivityForResult(chooserIntent, REQUEST_CODE)
    }



    /**
     * Uses request code 2, not REQUEST_CODE, so onActivityResult does not pass its result to
     * chooseAbove.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 2)
    }


    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results with other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE) {
            if (null != mFilePathCallback) {
                chooseAbove(resultCode, intent)
            }
        }
    }

    /**
     * Cases: not OK gives null, which ends the request; OK without data gives the camera file; OK
     * with a data Uri gives that Uri; OK with data but no Uri falls back to imageUri, or null when
     * that is unset.
     */
    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Log.e("FileChooser", "返回调用方法--chooseAbove")
        if (RESULT_OK == resultCode) {
            // Runs for every OK result, including gallery picks where imageUri was not written.
            updatePhotos()
            var results: Array<Uri>? = null
            if (null == data) {     //自定义结果
                Log.e("FileChooser", "自定义结果：" + imageUri)
                // imageUri is set in startPz before the chooser opens, so it is non-null on this
                // path.
                results = arrayOf(imageUri!!)
                mFilePathCallback?.onReceiveValue(results)
            } else {
                val dataUri = data.data
                if (dataUri != null) {   //系统结果
                    results = arrayOf(dataUri)
                    for (i in results.indices) {
                        Log.e("FileChooser", "系统返回URI：" + results[i])
                    }
                    mFilePathCallback?.onReceiveValue(results)
                } else {
                    mFilePathCallback?.onReceiveValue(imageUri?.let { arrayOf(it) })
                }
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
        }
        mFilePathCallback = null
    }

    /**
     * Asks the media scanner to index the file at imageUri so it appears in the gallery.
     */
    private fun updatePhotos() {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
        sendBroadcast(intent)
    }

    /**
     * 跳转App外部浏览器
     */
    private fun startBrowser(str: String?) {
        // Exceptions, such as no matching activity, are only printed.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(str)
            startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 微信支付
     */
    private fun startWeiXin(str: String?) {
        // Returns silently when the check fails; otherwise the weixin URL is handed to whatever
        // app resolves it.
        var isUseable = false
        try {
            isUseable = isWxAppInstalledAndSupported(this)
            if (!isUseable) {
                return
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(str)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 支付宝支付
     */
    private fun startAlipay(str: String?) {
        var isUseable = false
        try {
            isUseable = checkAliPay()
            if (!isUseable) {
                return
            }
            // Clearing component and selector and adding BROWSABLE means only browsable activities
            // matching the parsed intent's filters can receive it, not an explicit target named in
            // the URI.
            val intent = Intent.parseUri(
                str,
                Intent.URI_INTENT_SCHEME
            )
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检测是否支持支付宝支付
     */
    fun checkAliPay(): Boolean {
        // Asks the package manager whether any activity handles the alipays scheme; when none
        // does, a toast is shown and false returned.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(packageManager)
        if (componentName == null) {
            ToastUtils.show("您尚未安装支付宝")
            return false
        }
        return true
    }

    /**
     * 判断微信是否可用
     *
     * @return true为可用
     */
    fun isWxAppInstalledAndSupported(context: Context): Boolean {
        // The SDK check also needs the reported API level to reach the fixed threshold; if it
        // fails, a scan of installed packages for com.tencent.mm can still return true.
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(context, Constant.WEIXIN_APPID)
        val sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled && msgApi.wxAppSupportAPI >= 570425345
        if (sIsWXAppInstalledAndSupported) {
            return true
        } else {
            val manager = context.packageManager
            var pinfo = manager.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mm") {
                        return true
                    }
                }
            }
        }
        return false
    }
}
