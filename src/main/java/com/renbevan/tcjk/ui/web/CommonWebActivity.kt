/*
 * Hosts a WebView page that is opened from an Intent, and bridges that page to native screens.
 * onCreate reads the extras and initView sets up the toolbar and title. initWebView configures the
 * WebView, registers this activity as the script object "takePhoto", and loads the URL in one of
 * three ways: as is, wrapped in an asset HTML template for images, or with version and platform
 * query parameters added. Page scripts call the @JavascriptInterface methods, and each of them
 * posts its work to the UI thread to change share state, open another screen or answer the page.
 * In-app sharing runs from ShareFriendActivity to onActivityResult, then to
 * presenter.shareConfirm, then to shareConfirm, and ends in an IM message.
 */
package com.renbevan.tcjk.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.Preferences
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.EpidemicDetailRes
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.ShareDataRes
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.BackToMainEvent
import com.renbevan.tcjk.eventbus.CustomerServiceEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.SearchFriendActivity
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.dialog.LuckyDrawShareDialog
import com.renbevan.tcjk.ui.dialog.ShareBannerContentDialog
import com.renbevan.tcjk.ui.lottery.activity.LotteryRecordActivity
import com.renbevan.tcjk.ui.lottery.activity.LotteryTaskActivity
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.person.presenter.UserCentreView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_common_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements UserCentreView so the presenter can report friend status through isFriend and the
 * share result through shareConfirm back to this screen.
 */
class CommonWebActivity : BaseMvpActivity<UserCentrePresenter>(), UserCentreView {
    private val TAG: String = javaClass.simpleName
    /**
     * Backed by the "newVersion" preference with an empty default; initWebView and goToUrl append
     * it as the version query parameter.
     */
    val newVersion: String by Preferences(BaseApplication.getApp(), "newVersion", "")
    /**
     * This code and REQUEST_CODE_ADDRESS differ so that onActivityResult can tell a friend or
     * group pick apart from an address pick.
     */
    private val REQUEST_CODE = 0x1101
    private val REQUEST_CODE_ADDRESS = 0x1102

    /**
     * Customer-service phone stored by contactCustomer and read by isFriend when the presenter
     * answers; an empty value means none was given.
     */
    var mTel: String = ""
    private var shareId: Int = 0
    /**
     * Assigned only in onCreate from the extras; initView and onReceivedTitle both compare against
     * it.
     */
    private lateinit var shareTitle: String
    /**
     * goToUrl replaces this value, so later link shares and IM messages carry the page that the
     * script navigated to.
     */
    private lateinit var shareUrl: String
    private var isShowTitle: Boolean = true
    private var mWebParams = HashMap<String, String>()
    /**
     * Also picks the toolbar icon: the left arrow when true, the close icon otherwise.
     */
    private var isOpenUrl: Boolean = false//是否直接加载原始链接
    /**
     * Set from the type in the page's share data; it decides whether the share item is visible
     * when mWebType isn't 1.
     */
    var isShowShare: Boolean = false
    /**
     * A value of 1 selects lottery share mode, in which the share item always shows with the
     * lottery icon and opens LuckyDrawShareDialog; drawShare can switch to this mode at runtime.
     */
    private var mWebType: Int = 0
    /**
     * Filled in by epidemicShareBy and null until the page reports it; share(type) and
     * shareToTianChen only build their content when it is set.
     */
    var shareData: ShareDataRes? = null
    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // A URL that doesn't start with "http", such as "tel:123", is swallowed: returning
            // true tells the WebView the load was handled, so it neither loads nor opens it. http
            // and https URLs fall through to default handling.
            return if (!url.startsWith("http")) {
                true
            } else super.shouldOverrideUrlLoading(webView, request)
        }

        @SuppressLint("JavascriptInterface")
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // After each page finishes, calls the page's global epidemicShareBy(); the null
            // callback discards its return value.
            webView?.evaluateJavascript("javascript:epidemicShareBy()", null)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling aborts the load of any resource whose certificate fails validation.
            handler?.cancel()
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Nothing in this file makes the bar visible again, so after the first load reaches
            // 100, later progress updates a hidden bar.
            progress_bar.progress = newProgress
            if (newProgress == 100) {
                progress_bar.visibility = View.GONE
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // The document title only takes the place of the loading placeholder when the Intent
            // brought no title.
            if (shareTitle.isEmpty()) {
                tv_title.text = title
            }
        }
    }

    /**
     * Presenter callback after contactCustomer. An existing friend opens a chat with the user id
     * plus "ca". Otherwise the search screen opens, and a sticky CustomerServiceEvent keeps the
     * phone available for subscribers that register later.
     */
    override fun isFriend(info: IsFriendRes) {
        if (info.isFriend) {
            ChatMessageActivity.start(this, info.userId.toString() + "ca", 1, false)
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        } else {
            if (mTel != "") {
                startActivity(Intent(this, SearchFriendActivity::class.java))
                overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
                EventBus.getDefault()
                    .postSticky(CustomerServiceEvent(mTel))
            } else {
                ToastUtils.show("客服号不能为空...")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // getString returns its default when a key is missing or holds no String. The companion
        // starters never put "open_url" or "show_title", so those calls give isOpenUrl false and
        // isShowTitle true. toBoolean is true only for "true" in any case, so "yes" reads as
        // false.
        intent.extras?.apply {
            shareId = getInt("id", -1)
            shareTitle = getString("title", "")
            shareUrl = getString("url", "")
            isOpenUrl = getString("open_url", "false")!!.toBoolean()
            isShowTitle = getString("show_title", "true")!!.toBoolean()
            mWebType = getInt("web_type", 0)
            // A JSON object of string pairs, for example {"a":"1"}. When startWeb passes null,
            // getString returns the "" default and parsing is skipped.
            val params: String? = getString("web_params", "")
            if (!params.isNullOrEmpty()) {
                mWebParams = GsonUtils.fromJson(params, object : TypeToken<HashMap<String, String>>() {}.type)
            }
        }
        initView()
    }

    private fun initView() {
        initToolbar(toolbar)
        // Created before initWebView loads anything, so bridge calls such as contactCustomer find
        // mPresenter set.
        mPresenter = UserCentrePresenter(this)
        mPresenter.mRootView = this

        // One specific incoming title is replaced by another before it is displayed.
        if (shareTitle == "抽奖活动") {
            shareTitle = "健行助手"
        }

        if (isOpenUrl) {
            toolbar.navigationIcon = resources.getDrawable(R.mipmap.ic_navigation_left)
        } else {
            toolbar.navigationIcon = resources.getDrawable(R.mipmap.ic_close_web)
        }

        if (isShowTitle) {
            tv_title.visibility = View.VISIBLE
        } else {
            tv_title.visibility = View.GONE
        }

        // Without a title, shows the loading string and sets isSelected after 2000 ms;
        // onReceivedTitle later puts the page title in its place. startWeb sends no title, so it
        // always takes this path.
        tv_title.apply {
            if (shareTitle.isEmpty()) {
                text = getString(R.string.loading).toString()
                postDelayed(object : Runnable {
                    override fun run() {
                        this@apply?.isSelected = true
                    }
                }, 2000)
            } else {
                text = shareTitle
            }
        }

        initWebView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    private fun initWebView() {
        // The page's scripts and the bridge methods below need JavaScript and DOM storage turned
        // on.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.isVerticalScrollBarEnabled = false

        // From API 21 the default blocks all mixed content; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        // Exposes every @JavascriptInterface method of this activity to page scripts as
        // takePhoto.<method>.
        webView?.addJavascriptInterface(this@CommonWebActivity, "takePhoto")
        webView?.settings?.blockNetworkImage = false

        if (isOpenUrl) {
            // The match is case-sensitive: "a.png" is wrapped in the template, while "a.JPG" loads
            // directly.
            if (shareUrl.endsWith(".png") || shareUrl.endsWith(".jpg")) {
                webView?.loadData(getImageHtml(shareUrl), "text/html", "utf-8")
            } else {
                webView?.loadUrl(shareUrl)
            }
        } else {
            val url = shareUrl + (if (shareUrl.contains("?")) {
                "&"
            } else {
                "?"
            }) + "version=" + newVersion + "&type=android"
            Logger.d(TAG, "url=$url")
            webView?.loadUrl(url)
        }
    }

    /**
     * Reads assets/load_image.html line by line and replaces every literal "imageUrl" with the
     * given URL. readLine strips line breaks, so the lines are joined without separators. If the
     * read fails, the stack trace is printed and whatever was read so far is used, which is an
     * empty string if opening failed.
     */
    fun getImageHtml(imageUrl: String): String {
        val sb: StringBuilder = StringBuilder()
        try {
            val open: InputStream = assets.open("load_image.html")
            val bufferedReader = BufferedReader(InputStreamReader(open))
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val content: String = sb.toString()
        return content.replace("imageUrl", imageUrl)
    }

    /**
     * Runs again after epidemicShareBy and drawShare call invalidateOptionsMenu. Web type 1 always
     * shows the share item with the lottery icon; other types show it only when the page's share
     * type was "1".
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (mWebType == 1) {
            menu.findItem(R.id.share).apply {
                setIcon(R.mipmap.ic_active_share)
                isVisible = true
            }
        } else {
            menu.findItem(R.id.share).apply {
                isVisible = isShowShare
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns false whichever item was chosen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            // The in-app option opens ShareFriendActivity for a result, which onActivityResult
            // handles under REQUEST_CODE.
            if (mWebType != 1) {
                MobclickAgent.onEvent(this, UmengEvent.epidemic_share_clickCount)
                ShareBannerContentDialog.newInstance(object : ShareBannerContentDialog.OnShareItemListener {
                    override fun onWechatShare() {
                    }

                    override fun onInternalShare() {
                        ShareFriendActivity.show(this@CommonWebActivity, REQUEST_CODE)
                    }

                    override fun onMomentShare() {
                    }
                }).show(supportFragmentManager, "ShareBannerContentDialog")
            } else {
                ZGEvent.track(this, ZGEvent.activity_lottery_click_event)
                // Lottery pages share the bitmap returned by LuckyDrawShareDialog as an image on
                // the chosen platform.
                LuckyDrawShareDialog.newInstance(object : LuckyDrawShareDialog.OnClickListener {

                    override fun onWeChat(bitmap: Bitmap) {
                        share(SHARE_MEDIA.WEIXIN, bitmap)
                    }

                    override fun onWeChatCircle(bitmap: Bitmap) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap)
                    }

                    override fun onQQ(bitmap: Bitmap) {
                        share(SHARE_MEDIA.QQ, bitmap)
                    }

                    override fun onDismiss() {

                    }

                }).show(supportFragmentManager, "LuckyDrawShareDialog")
            }

        }
        return false
    }

    /**
     * WebView calls bridge methods on a background thread, so the work is posted to the UI thread.
     * The JSON is parsed into ShareDataRes and kept. Type "1" turns the share item on, any other
     * type turns it off, and the menu is then rebuilt; a null parse result changes nothing.
     */
    @JavascriptInterface
    fun epidemicShareBy(str: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                shareData = GsonUtils.fromJson<ShareDataRes>(str, ShareDataRes::class.java)
                shareData?.let {
                    when (it.type) {
                        "1" -> {
                            isShowShare = true
                        }
                        else -> {
                            isShowShare = false
                        }
                    }
                    invalidateOptionsMenu()
                }
            }
        })
    }

    /**
     * 分享链接
     */
    fun share(type: SHARE_MEDIA) {
        // Builds a link card from shareUrl, with the page's title and content as description and
        // the launcher icon as thumbnail.
        val image = UMImage(this, R.mipmap.ic_launcher)
        shareData?.let {
            val web = UMWeb(shareUrl)//链接分享
            web.setTitle(it.title)//标题
            web.setDescription(it.content)//描述
            web.setThumb(image)  //缩略图

            ShareAction(this)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }
                })
                .share()
        }
    }

    /**
     * 分享图片
     */
    fun share(type: SHARE_MEDIA, bitmap: Bitmap) {
        // The same bitmap serves as both image and thumbnail; the callback shows a toast for
        // success, cancel or error.
        val image = UMImage(this, bitmap)//图片分享
        image.thumb = UMImage(this, bitmap)
        ShareAction(this).setPlatform(type)
            .withMedia(image)
            .setCallback(object : UMShareListener {
                override fun onStart(p0: SHARE_MEDIA?) {

                }

                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtils.show("分享成功了")
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                    ToastUtils.show("您取消了分享")
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    ToastUtils.show("发生了未知错误，分享失败了")
                }

            })
            .share()
    }

    @JavascriptInterface
    fun epidemicDetailBy(str: String) {
        // The analytics event is logged on the calling thread; the parsed id and type open
        // ContentDetailActivity on the UI thread.
        MobclickAgent.onEvent(this, UmengEvent.epidemic_contentList_clickCount)
        runOnUiThread(object : Runnable {
            override fun run() {
                val epidemicDetailRes =
                    GsonUtils.fromJson<EpidemicDetailRes>(str, EpidemicDetailRes::class.java)
                ContentDetailActivity.start(
                    this@CommonWebActivity,
                    epidemicDetailRes.id,
                    epidemicDetailRes.type
                )
            }

        })
    }

    @JavascriptInterface
    fun goToUrl(str: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // shareUrl keeps the bare URL, while the loaded URL gets the version and platform
                // parameters in the same way as in initWebView.
                shareUrl = str.toString()
                webView?.loadUrl(
                    str + (if (str.contains("?")) {
                        "&"
                    } else {
                        "?"
                    }) + "version=" + newVersion + "&type=android"
                )
            }
        })

    }


    @JavascriptInterface
    fun epidemicCallBy() {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Logs the call-button event, then opens DepartmentActivity with no extras.
                MobclickAgent.onEvent(
                    this@CommonWebActivity,
                    UmengEvent.epidemic_callButton_clickCount
                );
                AnkoInternals.internalStartActivity(
                    this@CommonWebActivity,
                    DepartmentActivity::class.java,
                    arrayOf()
                )
            }

        })

    }

    @JavascriptInterface
    fun startLotteryRecord(tel: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Passes the page-supplied phone to LotteryRecordActivity as "customerTel".
                startActivity(
                    AnkoInternals.createIntent(
                        this@CommonWebActivity,
                        LotteryRecordActivity::class.java,
                        arrayOf("customerTel" to tel)
                    )
                )
            }

        })
    }

    @JavascriptInterface
    fun startAddressList() {
        runOnUiThread(object : Runnable {
            override fun run() {
                val intent = Intent(this@CommonWebActivity, AddressListActivity::class.java)
                // The chosen address comes back to onActivityResult under REQUEST_CODE_ADDRESS and
                // is handed to the page's getAdd.
                intent.putExtra("KEY_NEED_RESULT", true)
                startActivityForResult(intent, REQUEST_CODE_ADDRESS)
            }

        })
    }



    @JavascriptInterface
    fun startLotteryTask(activityId: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Passes the page-supplied id to LotteryTaskActivity as "activityId".
                startActivity(
                    AnkoInternals.createIntent(
                        this@CommonWebActivity,
                        LotteryTaskActivity::class.java,
                        arrayOf("activityId" to activityId)
                    )
                )
            }

        })
    }

    @JavascriptInterface
    fun contactCustomer(tel: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Stored before the presenter call because isFriend reads mTel when the answer
                // arrives.
                mTel = tel

                mPresenter.isFriend(mTel)
            }
        })
    }


    @JavascriptInterface
    fun getInfor() {
        runOnUiThread(object : Runnable {
            override fun run() {
                // The token goes only to a page of the app's own content address (scheme, host and port).
                val page = Uri.parse(webView?.url ?: return)
                val base = Uri.parse(URLConstant.BASE_CONTENT_URL)
                if (!page.scheme.equals(base.scheme, true) || !page.host.equals(base.host, true) || page.port != base.port) return
                // Answers by loading a javascript: URL that calls the page's $Hybrid.appGoBack
                // with a JSON string whose data.token is the application token.
                val data = "javascript:\$Hybrid.appGoBack('{\"type\":\"getInfor\",\"data\":{\"token\":" + "\"" + (application as HealthApplication).getToken() + "\"" + "}}')"
                webView?.loadUrl(data)
            }

        })

    }

    @JavascriptInterface
    fun goCircle() {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Starts MainActivity, then posts true on LiveDataBus under KEY_JUMP_CIRCLE_MAIN.
                startActivity(Intent(this@CommonWebActivity, MainActivity::class.java))
                LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CIRCLE_MAIN)
                    .setValue(true)
            }

        })
    }

    @JavascriptInterface
    fun drawShare() {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Rebuilding the menu makes onPrepareOptionsMenu show the lottery share item.
                mWebType = 1
                invalidateOptionsMenu()
            }
        })
    }

    /**
     * 提交分享
     */
    override fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType) {
        // Presenter answer to the request made in onActivityResult: only an explicit true sends
        // the message, while false or null shows a failure toast.
        if (data == true) {
            shareToTianChen(toImId, chatType)
        } else {
            ToastUtils.show("分享失败")
        }
    }

    /**
     * 发送分享消息
     */
    private fun shareToTianChen(targetType: String?, chatType: EMMessage.ChatType) {
        // The text body is the URL itself, and the attributes carry the card fields. The
        // attributes are set and the message sent only when shareData exists.
        val message = EMMessage.createTxtSendMessage(shareUrl, targetType)
        message.setAttribute("shareUrl", shareUrl)
        shareData?.let {
            message.setAttribute("shareIconUrl", it.imageUrl)
            message.setAttribute("shareTitle", it.title)
            message.setAttribute("webviewType", 1)
            message.setAttribute("shareSubtitle", it.content)
            message.setAttribute("ShareArticle", "1")
            message.setAttribute("shareType", 0)

            sendMessage(message, chatType)
        }
        MobclickAgent.onEvent(this, UmengEvent.epidemic_shareSuccess_clickCount)
        ToastUtils.show("分享成功")
    }

    /**
     * 发送消息
     */
    private fun sendMessage(message: EMMessage?, chatType: EMMessage.ChatType?) {
        // The chat type must be set before sending so the IM client sends to a single user or to a
        // group.
        message?.chatType = chatType
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var shareObj: Serializable? = null
        var type: EMMessage.ChatType = EMMessage.ChatType.Chat
        var sourceType: String = "1"
        var temTargetId: String? = ""

        // A MyFriendItem gives a user IM id, Chat type and source "1". A CircleDisplayItem gives a
        // group IM id, GroupChat type and source "2". Any other type ends processing.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            shareObj = data?.getSerializableExtra("user_info")
            if (shareObj != null) {
                if (shareObj is MyFriendItem) {
                    shareObj.apply {
                        temTargetId = imUserId
                    }
                    type = EMMessage.ChatType.Chat
                    sourceType = "1"
                } else if (shareObj is CircleDisplayItem) {
                    shareObj.apply {
                        temTargetId = groupIdIm
                    }
                    type = EMMessage.ChatType.GroupChat
                    sourceType = "2"
                } else {
                    return
                }
                // The presenter answers through shareConfirm, using the chosen id as the target.
                mPresenter?.shareConfirm(sourceType, temTargetId, type)
            }
        } else if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            // Rewrites address.address as the province, city and area names joined to the street
            // with no separators. For example, names "A", "B", "C" and street "1 Road" give "ABC1
            // Road". A name that isn't found stays empty, and a null cityBean leaves the address
            // as it is.
            val address: AddressListRes? = data?.getParcelableExtra<AddressListRes>("address")
            val cityBean: CityBean? = AreaHelper.cityBean
            if (cityBean != null) {
                val sb = StringBuilder()
                var provinceName = ""
                var cityName = ""
                var areaName = ""
                // Each map key is compared with the ids as strings; with a null address the ids
                // become "null", so nothing matches.
                for (key in cityBean.data) {
                    if (key.key == address?.provinceId.toString()) provinceName = key.value.name
                    if (key.key == address?.cityId.toString()) cityName = key.value.name
                    if (key.key == address?.areaId.toString()) areaName = key.value.name
                }
                sb.append(provinceName).append(cityName).append(areaName).append(address?.address)
                address?.address = sb.toString()
            }
            if (address != null) {
                // The address is serialized with Gson and passed to the page's getAdd as an object
                // literal.
                val addressJson = Gson().toJson(address)
                webView?.evaluateJavascript("javascript:getAdd($addressJson)", null)
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun onBackPressed() {
        webView?.apply {
            // Back first steps through the WebView history, and leaves the screen only when there
            // is none.
            if (!canGoBack()) {
                super.onBackPressed()
            } else {
                webView?.goBack()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BackToMainEvent) {
        // Only backType 1 finishes this screen; other types are ignored.
        when (event.backType) {
            1 -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus, then detaches the WebView from its parent, stops loading,
        // turns off JavaScript, clears history and content, and destroys it.
        EventBus.getDefault().unregister(this)
        webView?.apply {
            val mWebViewParent = webView.parent as ViewGroup
            mWebViewParent.removeView(webView)
            stopLoading()
            settings?.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
    }

    companion object {
        /**
         * Passes id, title and url; open_url and show_title are never set, so they keep their
         * defaults.
         */
        fun startWebActivity(context: Context, id: Int, title: String, url: String) {
            val intent: Intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun startWebForResult(context: Activity, id: Int, title: String, url: String, requestCode: Int) {
            val intent: Intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Sends no title, so the screen shows the loading placeholder until the page reports its
         * own title.
         */
        fun startWeb(context: Context, url: String, webType: Int = 0, params: String? = null) {
            val intent: Intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("web_type", webType)
            intent.putExtra("web_params", params)
            context.startActivity(intent)
        }
    }
}
