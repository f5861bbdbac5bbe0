/*
 * Hosts a Youzan store page in a Tencent X5 WebView and ties the signed-in app user to a store
 * account. onCreate reads the launch extras and then calls initPresenter, which checks a private
 * preference keyed by the user's phone number. If that flag is true, youzanLogin loads shareUrl
 * directly. Otherwise the presenter fetches an access token, and getYZAccessToken imports the user
 * over OkHttp before showToGrantAuthorizatione loads the authorization page. SDK events record the
 * binding result in the same preference and sync a login token into the page whenever it asks for
 * authentication.
 */
package com.renbevan.tcjk.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.Preferences
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.ShareDataRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.person.presenter.UserCentreView
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.YouzanToken
import com.youzan.androidsdk.YzLoginCallback
import com.youzan.androidsdk.event.AbsAuthEvent
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent
import com.youzan.androidsdk.event.AbsShareEvent
import com.youzan.androidsdk.model.goods.GoodsShareModel
import kotlinx.android.synthetic.main.activity_you_zan.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class YouZanActivity: BaseMvpActivity<UserCentrePresenter>(),UserCentreView {

    val TAG = YouZanActivity::class.java.simpleName
    //新版本
    val newVersion : String by Preferences(BaseApplication.getApp(), "newVersion", "")
    /**
     * Holds the "id" extra: -1 when extras exist without that key, and 0 when the intent has no
     * extras at all.
     */
    private var shareId: Int = 0
    /**
     * Assigned only inside the extras block of onCreate, so the launch intent must carry extras
     * before initView reads this field.
     */
    private lateinit var shareTitle: String
    /**
     * The page youzanLogin opens; it is also the one URL that both WebViewClients reload inside
     * this view.
     */
    private lateinit var shareUrl: String
    /**
     * String.toBoolean is case-insensitive, so "true" or "TRUE" gives true and any other text, or
     * the "false" default, gives false.
     */
    private var isOpenUrl = false
    private var mWebType = 0
    var isShowShare = false
    var shareData: ShareDataRes? = null

    private val REQUEST_CODE = 0x1101
    private val REQUEST_CODE_ADDRESS = 0x1102
    var mTel: String = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_you_zan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras the whole block is skipped and every field keeps its declared default.
        intent.extras?.run {
            shareId = getInt("id", -1)
            shareTitle = "手机号授权"
            shareUrl = getString("url", "")
            isOpenUrl = getString("open_url" , "false").toBoolean()
            mWebType = getInt("web_type" , 0)
            // startWeb may store a null "web_params"; getString then returns the "" default, so no
            // JSON parsing happens.
            var params = getString("web_params" , "")
            if (!params.isNullOrEmpty()) {
                // A value such as {"a":"1"} becomes a map with a→1; the JSON must be a flat object
                // of strings to match the HashMap<String,String> type token.
                mWebParams = GsonUtils.fromJson(params ,
                        object : TypeToken<HashMap<String ,String>>(){}.type)
            }
        }
        // The presenter must exist before initView and before any token callback, which is why
        // initPresenter runs first.
        initPresenter()
        initView()
    }

    private fun initPresenter(){
        mPresenter = UserCentrePresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
        val mSharedPreferences = getSharedPreferences(YZ_KEY, Context.MODE_PRIVATE)
        // The preference key is the user's phone number. A true value was written by bindSucessed,
        // while a missing or false entry sends the flow through token fetch and user import.
        if (mSharedPreferences.getBoolean((getApplication() as BaseApplication).mUserInfoRes.tel,false)){
            youzanLogin()
        }else{
            mPresenter.getYZAccessToken()
        }
    }
    /**
     * Callback from the presenter once it has an access token; the token is appended to the import
     * URL as a query parameter.
     */
    override fun getYZAccessToken(accessToken: String) {
        var client = OkHttpClient()


        var builder =   FormBody.Builder()
            builder.add("open_user_id" , (getApplication() as BaseApplication).mUserInfoRes.userId)
            builder.add("mobile" , (getApplication() as BaseApplication).mUserInfoRes.tel)
            builder.add("country_code","+86")

        // enqueue runs the request on an OkHttp worker thread, so both callbacks hop to the UI
        // thread before touching views or showing toasts.
        client.newCall(Request.Builder()
            .url("https://open.youzanyun.com/api/youzan.user.platform.import/1.0.0?access_token="+accessToken)
            .post( builder.build())
            .build()).enqueue(object : Callback {
                // On a network failure the error is logged and shown to the user.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "user import request failed", e)
                    runOnUiThread { ToastUtils.showLong("网络连接失败，请稍后重试") }
                }

                // Reached for any completed response; the status and body are not inspected, so
                // the authorization page opens in every such case.
                override fun onResponse(call: Call, response: Response) {
                    //用户导入后在主线程打开授权页
                    runOnUiThread { showToGrantAuthorizatione() }
                }
            })
    }
    /**
     * Replaces the web view's clients, subscribes the authorization events, and then loads the
     * authorization page, so the handlers are in place before that page can fire them.
     */
    fun showToGrantAuthorizatione(){


        id_myYouzanBrowser.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title != null) {
                    tv_title.text = title
                }
            }
        })



        id_myYouzanBrowser.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
                // Only a navigation to exactly shareUrl is loaded here and reported as handled;
                // every other URL falls through to the default handling.
                if (shareUrl == url) {
                    webview?.loadUrl(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(webview, url)
            }
        })
        // When the page reports needAuth, youZanLoginWeb logs in through the SDK and syncs the
        // token back into this view.
        id_myYouzanBrowser.subscribe(object : AbsAuthEvent() {
            override fun call(context: Context, needAuth: Boolean) {
                if (needAuth) {
                    youZanLoginWeb()
                }
            }
        })
        // On success the binding is stored first, so a later launch skips the import, and then
        // youzanLogin swaps in the store page.
        id_myYouzanBrowser.subscribe(object : AbsAuthorizationSuccessEvent() {
            override fun call(context: Context) {
                //授权完成后记录已绑定并重新登录
                bindSucessed()
                youzanLogin()
            }
        })
        // On failure the flag is set to false, so the next launch repeats the token and import
        // path, and the SDK's message is shown.
        id_myYouzanBrowser.subscribe(object : AbsAuthorizationErrorEvent() {
            override fun call(context: Context, code: Int, message: String) {
                //授权失败，记录未绑定并提示
                Log.e("YouZanActivity" ,"授权失败")
                bindFaild()
                ToastUtils.showLong(message)
            }
        })
        id_myYouzanBrowser.loadUrl("https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID")
    }

    /**
     * Used both when the binding flag was already true and after a successful authorization; it
     * installs its own clients and a share handler before loading shareUrl.
     */
    private fun youzanLogin(){

        id_myYouzanBrowser.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title != null) {
                    tv_title.text = title
                }
            }
        })


        id_myYouzanBrowser.setWebViewClient(object : WebViewClient() {

            // Under the WebViewClient contract the second argument is the finished page's URL, so
            // this writes that value into tv_title.
            override fun onPageFinished(view: WebView?, title: String?) {
                super.onPageFinished(view, title)
                if (title != null) {
                    tv_title.text = title
                }
            }

            override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
                if (shareUrl == url) {
                    webview?.loadUrl(url)
                    return true
                }

                return super.shouldOverrideUrlLoading(webview, url)
            }
        })

        id_myYouzanBrowser.subscribe(object : AbsShareEvent(){
            override fun call(context: Context?, shareData: GoodsShareModel?) {
                // StringBuilder appends a null String as the text "null", so a null shareData
                // yields "null null" as the shared text.
                var textToShare = StringBuilder().append(shareData?.desc).append(" ").append(shareData?.link).toString();
                val shareIntent = Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareData?.title);
                // NEW_TASK lets the chooser start from the SDK-supplied context, which may not be
                // an Activity.
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.setType("text/plain")
                startActivity(shareIntent)
            }
        })




        id_myYouzanBrowser.loadUrl(shareUrl)
        id_myYouzanBrowser.subscribe(object : AbsAuthEvent() {
            override fun call(context: Context, needAuth: Boolean) {
                if (needAuth) {
                    youZanLoginWeb()
                }
            }
        })
    }

    private fun initView() {
        initToolbar (toolbar)

        mPresenter = UserCentrePresenter(this)
        mPresenter.setMRootView(this)
        mPresenter = UserCentrePresenter(this)
        mPresenter.setMRootView(this)
        tv_title.text = shareTitle


        if (isShowTitle){
            tv_title.visibility = View.VISIBLE
        }else{
            tv_title.visibility = View.GONE
        }

        // With open_url set to "true" the back arrow is shown; otherwise the close icon is used,
        // which is the case for every starter in the companion because none of them sets
        // "open_url".
        if (isOpenUrl){
            //返回按钮
            toolbar.navigationIcon = resources.getDrawable(R.mipmap.ic_navigation_left)
        }else{
            //返回按钮
            toolbar.navigationIcon = resources.getDrawable(R.mipmap.ic_close_web)
        }


    }

    private var isShowTitle = true
    private var mWebParams = HashMap<String,String>()

    /**
     * Name of the preferences file read by initPresenter and written by bindSucessed and
     * bindFaild.
     */
    private var YZ_KEY = "YZ_USER_INFO"

    /**
     * Decides whether Back steps through web history or leaves the screen. For a history of
     * [authorization page, store page] at index 1, going back would return to the authorization
     * page, so the activity finishes instead.
     */
    override fun onBackPressed() {
        if (id_myYouzanBrowser != null){
            var isSuperBack = true
            val list: WebBackForwardList? = id_myYouzanBrowser?.copyBackForwardList()
            // This check only applies when exactly one page sits behind the current one.
            if (list != null && list.currentIndex == 1) {
                if (!tv_title.text.toString().contains("用户协议")
                        && !tv_title.text.toString().contains("隐私")){
                    if (list.getItemAtIndex(0).url ==
                            "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID"){

                        isSuperBack = false
                        finish()
                    }
                    Log.e(TAG ,list.getItemAtIndex(0).url)

                }else{
                    // On an agreement or privacy page the title is reset to the authorization
                    // heading, and isSuperBack stays true, so the web view still goes back.
                    tv_title.text = "手机号授权"
                }
            }

            if (isSuperBack){
                // With no web history left, the activity's default Back behaviour runs.
                if (!id_myYouzanBrowser.canGoBack()){
                    super.onBackPressed()
                }else{
                    id_myYouzanBrowser.goBack()
                }
            }

        }
    }

    fun bindSucessed(){
        // apply writes asynchronously; the flag is keyed by the current phone number, so a
        // different number on the same device starts unbound.
        getSharedPreferences(YZ_KEY, Context.MODE_PRIVATE).edit().putBoolean((getApplication() as BaseApplication).mUserInfoRes.tel,true).apply()
    }

    fun bindFaild(){
        getSharedPreferences(YZ_KEY, Context.MODE_PRIVATE).edit().putBoolean((getApplication() as BaseApplication).mUserInfoRes.tel,false).apply()
    }

    /**
     * Logs in through the SDK with the user's id, a fixed avatar URL and three empty fields. Its
     * callbacks may come off the UI thread, hence runOnUiThread around sync.
     */
    fun youZanLoginWeb(){
        YouzanSDK.yzlogin((getApplication() as BaseApplication).mUserInfoRes.userId, "https://assets.example/Android/other/default_icon.png", "", "", "", object : YzLoginCallback {
            override fun onSuccess(token: YouzanToken) {
                //登录成功后把登录态同步给网页
                runOnUiThread { id_myYouzanBrowser.sync(token) }
            }

            // A failed login is ignored, leaving the web view without a synced token.
            override fun onFail(msg: String) {
            }
        })
    }

    companion object {
        /**
         * The "title" extra is not read by onCreate, which always sets shareTitle to the fixed
         * authorization heading.
         */
        fun startWebActivity(context: Context, id: Int, title: String, url: String) {
            val intent = Intent(context, YouZanActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun startWebForResult(activity: Activity, id: Int, title: String, url: String, requestCode: Int) {
            val intent = Intent(activity, YouZanActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * No "id" is put here, so shareId becomes -1. A null params string is stored as is and
         * treated as empty by onCreate.
         */
        fun startWeb(context: Context, url: String , webType: Int = 0 ,
                     params: String? = null) {
            val intent = Intent(context, YouZanActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("web_type", webType)
            intent.putExtra("web_params", params)
            context.startActivity(intent)
        }
    }
}
