/*
 * Shows one content item in a WebView that loads the picture page or the video page, while a
 * presenter makes the server calls. The page calls back into this activity through the
 * @JavascriptInterface methods, which are exposed under the name "takePhoto". The page sends the
 * content record through transferContentDetail. Sharing and the in-app share message do nothing
 * until that record arrives, and complaints send null author, time and title until then. Sharing
 * runs from shareBy through the presenter's getIsCanShare to a dialog. From there it goes either
 * to a social share or to a friend picker whose result returns in onActivityResult and ends as a
 * chat message. Like, collect and follow changes from the page are rebroadcast on EventBus, so
 * registration in onCreate must be matched by unregistration in onDestroy.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CollectClickEvent
import com.renbevan.tcjk.eventbus.FocusStatusChangeEvent
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.eventbus.ShareClickEvent
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.ui.content.presenter.ContentDetailPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDetailView
import com.renbevan.tcjk.ui.dialog.ComplaintContentDialog
import com.renbevan.tcjk.ui.dialog.ShareContentDialog
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlinx.android.synthetic.main.activity_content_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ContentDetailActivity : BaseMvpActivity<ContentDetailPresenter>(), IContentDetailView {
    /**
     * Read from the intent in onCreate and then used in every presenter call, share URL and page
     * reply; it stays null if the caller passed none.
     */
    private var contentId: String? = null
    /**
     * Passed to ShareFriendActivity and checked again in onActivityResult, so both places must use
     * this same value.
     */
    private val requestCode = 4353
    /**
     * A value of 1 selects the picture pages, the title bar and the text subtitle; any other value
     * is handled as video.
     */
    private var contentType = 1
    /**
     * onCreate extends this to the base URL plus "/imgDetailOut?" or "/videoDetailOut?" plus
     * "apiVersion=<version>". For example, type 1 with version 5 gives
     * ".../imgDetailOut?apiVersion=5", and share then appends "&status=3&contentId=..." to that.
     */
    private var prefixShareUrl = URLConstant.BASE_CONTENT_URL.toString()
    /**
     * Set only by transferContentDetail from the page's JSON, so it is null until the page sends
     * it.
     */
    private var contentBaseEntity: ContentBaseEntity? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_content_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the page loads, so that FocusStatusChangeEvent posts from updateStatus
        // reach onScanEvent.
        EventBus.getDefault().register(this)
        mPresenter = ContentDetailPresenter(this)
        mPresenter?.setMRootView(this)
        contentId = intent.getStringExtra(KEY_CONTENT_ID)
        contentType = intent.getIntExtra(KEY_CONTENT_TYPE, 1)
        setContentView(R.layout.activity_content_detail)
        // The type picks both the analytics event and the path for the outgoing share links; the
        // page URL itself is built separately in initViews.
        if (contentType == 1) {
            MobclickAgent.onEvent(this, UmengEvent.health_reviewPicture_count)
            prefixShareUrl += "/imgDetailOut?"
        } else {
            MobclickAgent.onEvent(this, UmengEvent.health_reviewVideo_count)
            prefixShareUrl += "/videoDetailOut?"
        }
        // The version goes directly after the path's "?", so share can append further parameters
        // with "&".
        prefixShareUrl += "apiVersion=${PrefrenceUtils.newVersion}"
        initViews()
        // Records an operation of type 1 for this content; contentOperationSuccess acts only on
        // type 4, so this call posts no share event.
        mPresenter?.contentOperation(1, ContentOperationReq(contentId, 1, 1))

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Unregistration comes first, so no event can load JavaScript into the WebView after it is
        // destroyed.
        webView.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the field, hence this.requestCode; only a RESULT_OK reply from the
        // friend picker is handled.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val serializable = data?.getSerializableExtra("user_info")
            var userId: String? = null
            var chatType = EMMessage.ChatType.Chat
            var shareType = ""
            // A friend maps to a one-to-one chat with share type "1", and a group maps to a group
            // chat with "2". Any other or missing extra returns here without contacting the
            // presenter.
            when (serializable) {
                is MyFriendItem -> {
                    userId = serializable.imUserId
                    chatType = EMMessage.ChatType.Chat
                    shareType = "1"
                }
                is CircleDisplayItem -> {
                    userId = serializable.groupIdIm
                    chatType = EMMessage.ChatType.GroupChat
                    shareType = "2"
                }
                else -> {
                    return
                }
            }
            // The presenter answers through shareConfirm, which sends the chat message only when
            // its result is true.
            mPresenter?.shareConfirm(shareType, userId, chatType)
        }
    }

    override fun complaintContentSuccess() {
        ToastUtils.show(R.string.complaint_content_sended)
    }

    /**
     * Called by the presenter after shareBy. When sharing is allowed it offers WeChat moments,
     * WeChat, or the in-app friend picker that returns to onActivityResult; otherwise it shows a
     * toast.
     */
    override fun getIsCanShare(isCanShare: Boolean) {
        if (isCanShare) {
            ShareContentDialog.newInstance(object : ShareContentDialog.OnShareItemListener {
                override fun onMomentShare() {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE)
                }

                override fun onWechatShare() {
                    share(SHARE_MEDIA.WEIXIN)
                }

                override fun onInternalShare() {
                    ShareFriendActivity.show(this@ContentDetailActivity, requestCode)
                }
            }).show(supportFragmentManager, "shareDialog")
        } else {
            ToastUtils.show("本内容暂时无法分享")
        }
    }

    override fun contentOperationSuccess(operationType: Int, contentOperationReq: ContentOperationReq) {
        // Only type 4 requests, which are sent after a share, are rebroadcast as ShareClickEvent.
        if (contentOperationReq.type == 4) {
            EventBus.getDefault().post(ShareClickEvent(contentId, true))
        }
    }

    override fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType) {
        // A null result counts as failure, the same as false.
        if (data == true) {
            shareToTianChen(toImId, chatType)
        } else {
            ToastUtils.show("分享失败")
        }
    }

    private fun initViews() {
        iv_back.singleClick { finish() }
        right_title.singleClick { shareBy() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Exposes this activity's annotated methods to the page; they are called on the WebView's
        // own background thread, not on the main thread.
        webView.addJavascriptInterface(this, "takePhoto")
        // Setting a client keeps link navigation inside this WebView instead of handing it to a
        // browser.
        webView.webViewClient = object : WebViewClient() {}
        webView.webChromeClient = object : WebChromeClient() {}
        // The URL carries no content id, so the page obtains it later through getInfor.
        webView.loadUrl("${URLConstant.BASE_CONTENT_URL}/${if (contentType == 1) "imgDetail" else "videoDetail"}?type=android&apiVersion=${PrefrenceUtils.newVersion}")
        Log.d(TAG, "contentUrl=${webView.url}")
        // Picture pages show the native title bar and fit system windows, while video pages hide
        // the bar.
        if (contentType == 1) {
            StatusBarUtil.setRootViewFitsSystemWindows(this, true)
            rl_title.visibility = View.VISIBLE
        } else {
            StatusBarUtil.setRootViewFitsSystemWindows(this, false)
            rl_title.visibility = View.GONE
        }
    }

    private fun shareToTianChen(imUserId: String?, chatType: EMMessage.ChatType) {
        // Builds a chat text message whose body is prefixShareUrl. Its attributes carry the title,
        // subtitle, first image, topic names as a JSON array, content type and content id. Nothing
        // happens while contentBaseEntity is null.
        contentBaseEntity?.let { contentBaseEntity ->
            val message = EMMessage.createTxtSendMessage(prefixShareUrl, imUserId)
            message.setAttribute("shareIconUrl", contentBaseEntity.images?.firstOrNull())
            message.setAttribute("shareIcon", "share_icon")
            message.setAttribute("shareTitle", contentBaseEntity.title)
            message.setAttribute("shareSubtitle", if (contentType == 1) contentBaseEntity.content else "点击查看健康指导视频")
            val tags = mutableListOf<String?>()
            contentBaseEntity.topics?.forEach {
                tags.add(it.topicName)
            }
            message.setAttribute("shareTags", GsonUtils.toJson(tags))
            message.setAttribute("shareUrl", prefixShareUrl)
            message.setAttribute("ShareArticle", "1")
            message.setAttribute("shareType", contentType)
            message.setAttribute("shareContentId", contentId)
            sendMessage(message, chatType)
            // The toast and the type 4 operation follow right after the message is handed to the
            // chat manager, without waiting for a send result.
            ToastUtils.show("分享成功")
            mPresenter?.contentOperation(1, ContentOperationReq(contentId, 4, 1))
        }
    }

    private fun sendMessage(message: EMMessage?, chatType: EMMessage.ChatType) {
        message?.chatType = chatType
        var jsonObject = JSONObject()
        // The catch only logs, so the attribute below is set even if this put fails.
        try {
            jsonObject.put("em_push_channel_id", "renbevan_tcjk_notification")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Attaches the push channel id under the em_apns_ext attribute before the chat manager
        // sends the message.
        message?.setAttribute("em_apns_ext", jsonObject)
        //send message
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun share(type: SHARE_MEDIA) {
        contentBaseEntity?.let { contentBaseEntity ->
            val umImage = if (contentBaseEntity.images?.firstOrNull().isNullOrEmpty()) {
                UMImage(this, R.mipmap.ic_baoming)
            } else {
                UMImage(this, contentBaseEntity.images?.get(0))
            }
            val url = "$prefixShareUrl&status=3&contentId=$contentId&authorId=${contentBaseEntity.authorId}&token="
            UMWeb(url).also { umWeb ->
                umWeb.title = contentBaseEntity.title
                umWeb.setThumb(umImage)
                umWeb.description = if (contentType == 1) contentBaseEntity.content else "点击查看健康指导视频"
                ShareAction(this)
                    .setPlatform(type)
                    .withMedia(umWeb)
                    .setCallback(object : UMShareListener {
                        // Only a result records the share as type 4, which in turn posts
                        // ShareClickEvent through contentOperationSuccess; cancel, error and start
                        // do nothing.
                        override fun onResult(platform: SHARE_MEDIA?) {
                            Log.d(TAG, "分享有结果了")
                            mPresenter?.contentOperation(
                                1,
                                ContentOperationReq(contentId, 4, 1)
                            )
                        }

                        override fun onCancel(platform: SHARE_MEDIA?) {

                        }

                        override fun onError(
                            platform: SHARE_MEDIA?,
                            throwable: Throwable?
                        ) {

                        }

                        override fun onStart(platform: SHARE_MEDIA?) {

                        }
                    }).share()
            }

        }

    }

    private fun updateFocusStatus() {
        // Runs the page's getDetails function. It is reached from onScanEvent on the main thread,
        // where loadUrl must be called.
        webView.loadUrl("javascript:getDetails('$contentId')")
    }

    @JavascriptInterface
    fun updateStatus() {
        // Posting an event instead of touching the WebView hands the work to the main thread
        // through onScanEvent, and any other subscribers also receive the event.
        Log.d(TAG, "关注状态发生了改变")
        EventBus.getDefault().post(FocusStatusChangeEvent())
    }

    @JavascriptInterface
    fun shareBy() {
        // Also bound to right_title; the presenter replies through getIsCanShare.
        mPresenter?.getIsCanShare(contentId)
    }

    @JavascriptInterface
    fun greatAction(message: String) {
        Log.d(localClassName, "message:$message")
        MobclickAgent.onEvent(this, UmengEvent.health_detail_like_count)
        // Expects JSON such as {"isGreat":true,"greatCount":12}. A missing key or bad JSON throws
        // and is only logged, so no event is posted, although the analytics count was already
        // sent.
        try {
            val jsonObject = JSONObject(message)
            val isGreat = jsonObject.getBoolean("isGreat")
            val greatCount = jsonObject.getInt("greatCount")
            EventBus.getDefault().post(GreatClickEvent(isGreat, greatCount, contentId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun collectAction(message: String) {
        MobclickAgent.onEvent(this, UmengEvent.health_detail_collect_count)
        Log.d(localClassName, "message:$message")
        // Expects keys "isCollect" and "collectCount"; on failure it behaves the same as
        // greatAction.
        try {
            val jsonObject = JSONObject(message)
            val isCollect = jsonObject.getBoolean("isCollect")
            val collectCount = jsonObject.getInt("collectCount")
            EventBus.getDefault().post(CollectClickEvent(contentId, isCollect, collectCount))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun labelClick(label: String) {
        Log.d(localClassName, "label:$label")
        LabelResultActivity.show(this, label, 1)
    }

    @JavascriptInterface
    fun goBack() {
        finish()
    }

    @JavascriptInterface
    fun clickContentProfile(userId: String) {
        FriendDetailActivity.show(this, userId, 457)
    }

    @JavascriptInterface
    fun informBy() {
        // Each reason sends a complaint with a fixed label and a code from 1 to 4, together with
        // the author, create time and title from contentBaseEntity.
        ComplaintContentDialog.newInstance(object : ComplaintContentDialog.OnShareItemListener {
            override fun onOtherClickListener() {
                mPresenter?.addComplaintContent(
                    ComplaintContent(
                        contentBaseEntity?.author,
                        "其他", 4, contentId, contentBaseEntity?.createTime, contentBaseEntity?.title, contentType
                    )
                )
            }

            override fun onSexIllegalClickListener() {
                mPresenter?.addComplaintContent(
                    ComplaintContent(
                        contentBaseEntity?.author,
                        "色情或违法信息", 1, contentId, contentBaseEntity?.createTime, contentBaseEntity?.title, contentType
                    )
                )
            }

            override fun onAdReasonClickListener() {
                mPresenter?.addComplaintContent(
                    ComplaintContent(contentBaseEntity?.author,
                        "广告信息", 2, contentId, contentBaseEntity?.createTime, contentBaseEntity?.title, contentType)
                )
            }

            override fun onZZMGClickListener() {
                mPresenter?.addComplaintContent(
                    ComplaintContent(
                        contentBaseEntity?.author,
                        "政治敏感信息", 3, contentId, contentBaseEntity?.createTime, contentBaseEntity?.title, contentType
                    )
                )
            }
        }).show(supportFragmentManager, "shareDialog")
    }

    @JavascriptInterface
    fun getInfor() {
        // Reading webView.url and calling loadUrl must happen on the main thread, not on the
        // bridge thread this method is called on.
        runOnUiThread {
            // The token is sent only while the current page has the same scheme, host and port as
            // BASE_CONTENT_URL.
            if (!isContentOrigin(webView.url)) {
                return@runOnUiThread
            }
            // Replies by calling $Hybrid.appGoBack with a JSON string of type "getInfor" whose
            // data holds the content id and the application's token.
            webView.loadUrl("javascript:\$Hybrid.appGoBack('{\"type\":\"getInfor\",\"data\":{\"contentId\":\"$contentId\",\"token\":\"${(application as HealthApplication).token}\"}}')")
        }
    }

    private fun isContentOrigin(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val base = Uri.parse(URLConstant.BASE_CONTENT_URL.toString())
        val page = Uri.parse(url)
        return page.scheme.equals(base.scheme, true) &&
                page.host.equals(base.host, true) &&
                page.port == base.port
    }

    @JavascriptInterface
    fun transferContentDetail(contentDetail: String) {
        Log.d(TAG, "contentDetail = $contentDetail")
        // Replaces any earlier record. Malformed JSON makes Gson throw out of this method, which
        // leaves the previous value in place.
        contentBaseEntity = Gson().fromJson(contentDetail, ContentBaseEntity::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent: FocusStatusChangeEvent) {
        updateFocusStatus()
    }

    companion object {
        private const val KEY_CONTENT_ID = "CONTENT_ID"
        private const val KEY_CONTENT_TYPE = "CONTENT_TYPE"
        private const val TAG = "ContentDetailActivity"
        /**
         * A contentType of 1 opens the picture page, and any other value opens the video page.
         */
        fun start(context: Context, contentId: String?, contentType: Int?) {
            val intent = Intent(context, ContentDetailActivity::class.java)
            intent.putExtra(KEY_CONTENT_ID, contentId)
            intent.putExtra(KEY_CONTENT_TYPE, contentType)
            context.startActivity(intent)
        }
    }
}
