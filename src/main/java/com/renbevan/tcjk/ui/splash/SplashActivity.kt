/*
 * Runs the launch screen: it starts the version-check service, turns a tapped push notification's
 * intent into an offline message, reads a cached advertisement list from preferences and routes
 * the user to the guidance page, the login screen or the main screen. The flow goes onCreate, then
 * showShanPinData, then gotoLoginActivity, then toLogin, then optionally the gotoNext countdown,
 * then gotoNextPage, and finally toNextPage. Both gotoLoginActivity and gotoNextPage stop at the
 * privacy-agreement dialog until the "user_privacy" flag is stored. The countdown in
 * mTimerFlowable calls gotoNextPage when it completes, so every other path that navigates on its
 * own disposes it first.
 */
package com.renbevan.tcjk.ui.splash

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.common.OfficeMessage
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.utils.Logger
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.BankInfoHelper
import com.renbevan.tcjk.ui.dialog.LoginAgreementDialog
import com.renbevan.tcjk.ui.dialog.PermissionDialog
import com.renbevan.tcjk.ui.dialog.SecurityDialog
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.splash.presenter.ISplashView
import com.renbevan.tcjk.ui.splash.presenter.SplashPresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.JPMessageParser
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.OfflineMessageHelper
import com.renbevan.tcjk.util.PrefrenceUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 启动页
 */
class SplashActivity : BaseMvpActivity<SplashPresenter>(), ISplashView {
    /**
     * Set when a tap on the ad opens its target, so the next onResume, on return from that target,
     * carries on with gotoNextPage.
     */
    var mIsInAd = false
    /**
     * Set to true on each path that cuts the countdown short: a skip tap, a return from request
     * 456, or a cancelled update.
     */
    var mIsInternal = false

    /**
     * First element of the cached ad list; it is passed again to gotoLoginActivity after the
     * guidance page returns or an update is cancelled.
     */
    var mShanPinData: AdvertiseRes? = null

    /**
     * Countdown subscription from gotoNext; disposing it before completion prevents its own call
     * to gotoNextPage.
     */
    var mTimerFlowable: Disposable? = null

    /**
     * Current privacy-agreement dialog; each new one replaces it after the old one is dismissed.
     */
    var mTipDialog: LoginAgreementDialog? = null

    /**
     * Set first thing in onCreate; trackEvent measures the startup duration from it.
     */
    private var startTime: Long = 0

    private val TAG = javaClass.simpleName
    /**
     * Request code whose result is treated like a skip tap in onActivityResult.
     */
    private val webRequestCode = 456

    /**
     * True once a cached ad has been parsed; toLogin clears it so the ad countdown starts at most
     * once per consumption of the flag.
     */
    private var mIsShowShanPin = false

    /**
     * Number of countdown ticks, in seconds; it stays -1 until toLogin assigns it.
     */
    var mShanPinShowTime = -1L

    /**
     * Permissions requested again under code 13124 after returning from the settings screen;
     * nothing is requested while the list is empty.
     */
    private val mNeedPermissions = java.util.ArrayList<String>()

    /**
     * 是否首次进入
     */
    var mIsFirstIn = true

    /**
     * 引导页的请求码
     */
    private val GUIDANCE_PAGE = 10013

    /**
     * 从设置页返回的请求码
     */
    private val CODE_SETTING_PERMISSIONS = 1000
    /**
     * The first resume starts the version check, and later resumes only matter after the ad target
     * was opened; clearing mIsFirstIn keeps the service start to one per activity instance.
     */
    override fun onResume() {
        super.onResume()
        if (mIsFirstIn) {
            startUpdateVersion()
        }
        if (mIsInAd) {
            gotoNextPage()
        }
        mIsFirstIn = false
    }

    /**
     * 开启版本检测更新
     */
    fun startUpdateVersion() {
        val intent = Intent("getNewVersion")
        intent.action = "getNewVersion"
        intent.setPackage("com.renbevan.tcjk")
        // From API 26 on, a background app must use startForegroundService to start a service.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_splash

    override fun keepStatusBarHeight(): Boolean = true

    override fun isShowLoading() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so the measured duration also covers the base class
        // setup.
        startTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // A launcher start into a task that already exists finishes at once, so the running task
        // shows instead of a second splash.
        if (!this.isTaskRoot) {
            val intent: Intent = getIntent()
            val action: String? = intent.getAction()
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (action != null && action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        // Both handlers only read this launch intent's data and extras.
        processHmsOffline()
        handleJPushOffline()
        // Stored URLs replace the defaults only when both are non-empty, so the base and content
        // URLs never come from different sources.
        if (PreUtils.servicePath != "" && PreUtils.contentPath != "") {
            URLConstant.BASE_URL = PreUtils.servicePath
            URLConstant.BASE_CONTENT_URL = PreUtils.contentPath
        }
        URLConstant.assignResources(PreUtils.resourcePath)
        AreaHelper.init(application)
        BankInfoHelper.init(application)
        // The view is attached by hand right after the presenter is built, before the ad request
        // uses it.
        mPresenter = SplashPresenter(this)
        mPresenter!!.mRootView = this
        // Needed for onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // The response only refreshes the cache through getAdByCode, and showShanPinData reads
        // whatever the cache holds when it runs.
        mPresenter!!.getAdByCode("advertising_tckk_01")
        checkPermissions()
        tv_jump.singleClick {
            mIsInternal = true
            if (mTimerFlowable != null) {
                mTimerFlowable!!.dispose()
            }
            gotoNextPage()
        }
        //版本更新通知弹出时 停止倒计时
        LiveDataBus.get().with(LiveDataBus.KEY_VERSION_UPDATE_NOTIFI, Boolean::class.java)
            .observe(this, {
                if (mTimerFlowable != null) {
                    mTimerFlowable!!.dispose()
                }

            })

        //版本更新被取消 停止倒计时并进入登录流程
        LiveDataBus.get()
            .with(LiveDataBus.KEY_VERSION_UPDATE_CANCEL_NOTIFI, Boolean::class.java)
            .observe(this, {
                mIsInternal = true
                if (mTimerFlowable != null) {
                    mTimerFlowable!!.dispose()
                }
                gotoLoginActivity(mShanPinData)
            })
    }

    /**
     * 打开app上报统计
     */
    private fun trackEvent() {
        // The duration falls back to 1000 ms if startTime was never set, and anything over a
        // second becomes 1000 plus the remainder: 2350 ms gives 1350, and 800 ms stays 800.
        var during = if (startTime > 0) System.currentTimeMillis() - startTime else 1000L
        during = if (during > 1000) 1000 + during % 1000 else during
        val privacyAgreed = SPUtils.getInstance().getBoolean("user_privacy", false)
        // Nothing is reported before the privacy agreement is stored, and then only while the
        // application's isActive is true.
        if (!privacyAgreed) return
        if ((this.getApplication() as BaseApplication).isActive) {
            ZGEvent.intoApp(this, false, during, Constant.getAPP_CHANNEL())
        }
    }

    /**
     * Reads the extras "f", "t", "g" and "m"; a message is built and handled only when "f", "t"
     * and "m" are all non-empty, while the group may be missing.
     */
    private fun processHmsOffline() {
        val intent: Intent = getIntent()
        val extras = intent.extras
        if (extras != null) {
            val from = extras.getString("f")
            val to = extras.getString("t")
            val group = extras.getString("g")
            val message = extras.getString("m")
            Log.d("MyTest", "processHmsOffline from = $from   to = $to    groupId = $group    messageId = $message")
            if (!from.isNullOrEmpty() && !to.isNullOrEmpty() && !message.isNullOrEmpty()) {
                val msg = OfficeMessage(from, to, group, message)
                OfflineMessageHelper.officeMessage = msg
                OfflineMessageHelper.handleMessage(this)
            }
        }
    }

    /**
     * The message text comes from the intent's data URI, or, if that is empty, from the
     * "JMessageExtra" extra; an intent with neither returns early.
     */
    private fun handleJPushOffline() {

        Logger.d(TAG, "用户点击打开了通知")
        var msg: String? = null
        val intent: Intent = getIntent()
        if (intent.data != null) {
            msg = intent.data.toString()
        }
        if (TextUtils.isEmpty(msg)) {
            if (getIntent().extras != null) {
                msg = getIntent().extras?.getString("JMessageExtra")
            }
        }
        Logger.d(TAG, "msg content is $msg")
        if (TextUtils.isEmpty(msg)) {
            return
        }
        if (msg != null) {
            // A parse or handling failure is only printed, so startup carries on without the
            // notification.
            try {
                val jpNotifyMessage: JPNotifyMessage = JPMessageParser.parseOfflineMessage(msg)
                OfflineMessageHelper.offlineJPNotifyMessage = jpNotifyMessage
                OfflineMessageHelper.handleJPushOffline(this, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns versionName, or "" if the lookup throws; toLogin uses it to key its per-version
     * first-launch flag.
     */
    fun getLocalVersion(): String {
        //获取本地版本号
        try {
            val pi: PackageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0)
            return pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The three request codes are distinct, so at most one branch runs; the guidance return shows
     * the ad views and restarts routing with the cached ad.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == webRequestCode) {
            mIsInternal = true
            if (mTimerFlowable != null) {
                mTimerFlowable!!.dispose()
            }
            gotoNextPage()
        } else if (requestCode == CODE_SETTING_PERMISSIONS) {
            if (mNeedPermissions.size > 0) {
                ActivityCompat.requestPermissions(this, Array(mNeedPermissions.size, { mNeedPermissions[it] }), 13124)
            }
        }
        if (requestCode == GUIDANCE_PAGE) {
            iv_shanPin.setVisibility(View.VISIBLE)
            tv_ad.setVisibility(View.VISIBLE)
            gotoLoginActivity(mShanPinData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * intervalRange(0, n, delay, 1 s) emits 0 to n-1 one second apart and completes right after
     * the last value. With n=3 the label reads 3, 2, 1, and gotoNextPage runs at about 2 s. With
     * n=0 it completes at once. With n=1 the 1 s initial delay keeps the single label visible for
     * a second.
     */
    private fun gotoNext() {
        tv_jump.setVisibility(View.VISIBLE)
        mTimerFlowable =
            Flowable.intervalRange(0, mShanPinShowTime, if (mShanPinShowTime == 1L) 1L else 0L, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    tv_jump.text = " 跳过（${mShanPinShowTime - it}）"

                }.doOnComplete {
                    gotoNextPage()
                }.subscribe()
    }

    /**
     * Leads straight into showShanPinData, which starts the routing.
     */
    private fun checkPermissions() {
        showShanPinData()
    }

    /**
     * The list is cached as JSON for showShanPinData; a serialization failure stores "", which
     * showShanPinData treats as no ad.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        try {
            val toJson = GsonUtils.toJson(res)
            PrefrenceUtils.shanPinData = toJson
        } catch (e: Exception) {
            PrefrenceUtils.shanPinData = ""
        }
    }


    /**
     * Maps each denied permission to a display label, and unlisted ones get "". If the first
     * denied label is the device-information one, startup simply continues, so denying
     * READ_PHONE_STATE before RECORD_AUDIO skips the dialog. Otherwise the labels go to
     * showMissingPermissionDialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //权限回调
        if (requestCode == 13124) {
            //当有拒绝的权限(允许了其他的权限)
            if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                //创建权限列表
                val premission: ArrayList<String> = ArrayList()
                for (i in grantResults.indices) {
                    //拒绝的权限
                    var msg = "手机设备信息"
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        when (permissions[i]) {
                            Manifest.permission.ACCESS_FINE_LOCATION -> {
                                msg = "定位"
                            }

                            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                                msg = "访问媒体"
                            }
                            Manifest.permission.READ_PHONE_STATE -> {
                                msg = "手机设备信息"
                            }
                            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                msg = "写入存储"
                            }
                            Manifest.permission.RECORD_AUDIO -> {
                                msg = "录音"
                            }
                            else -> {
                                msg = ""
                            }
                        }
                        //添加到列表中
                        premission.add(msg)
                    }
                }
                //提示用户到设置中打开
                if (premission[0] == "手机设备信息") {
                    showShanPinData()
                } else {
                    showMissingPermissionDialog(premission)
                }
            }
            //当所有权限被允许之后
            else {
                showShanPinData()
            }
        }
    }

    /**
     * Only the first cached ad is used; an empty list throws on index 0 and, like any parse error,
     * falls through to routing without an ad.
     */
    fun showShanPinData() {
        val shanPinData = PrefrenceUtils.shanPinData
        if (shanPinData != null && shanPinData != "") {
            Log.e("TAG", shanPinData)
            try {
                val type: Type = object : TypeToken<List<AdvertiseRes>>() {}.type
                val fromJson: List<AdvertiseRes>? = Gson().fromJson(shanPinData, type)
                if (fromJson != null) {
                    mShanPinData = fromJson[0]
                    if (mShanPinData != null) {
                        mIsShowShanPin = true
                        gotoLoginActivity(mShanPinData)
                    }
                }
            } catch (e: Exception) {
                gotoLoginActivity(null)
            }
        } else {
            gotoLoginActivity(null)
        }
    }

    /**
     * Loads the ad image. A click handler is attached only when jumpAddress is present. The code
     * "advertising_tckk_empty" makes taps do nothing. A logged-in user whose userId is not
     * "1111111" is sent to the target with the countdown stopped. Any other user's tap acts as a
     * skip.
     */
    fun showShanPin(data: AdvertiseRes?) {
        Glide.with(this).load(data?.img).into(iv_shanPin)
        data?.jumpAddress?.let {
            val jumpBean = GsonUtils.fromJson(it, AdJumpBean::class.java)
            iv_shanPin.singleClick {
                if ("advertising_tckk_empty" == jumpBean.code) return@singleClick
                if (TokenHelper.isLoginState(this)) {
                    if ((application as HealthApplication).mUserInfoRes.userId != "1111111") {
                        mIsInAd = true
                        if (mTimerFlowable != null) {
                            mTimerFlowable!!.dispose()
                        }
                        BannerUtils.jumpTo(jumpBean, this)
                        return@singleClick
                    }
                }
                tv_jump.performClick()
            }
        }
    }

    /**
     * Without the stored agreement, any earlier dialog, found by field or by the "Agreement" tag
     * after recreation, is dismissed before a new one is shown, so dialogs do not stack.
     */
    private fun gotoLoginActivity(data: AdvertiseRes?) {
        val privacyAgreed = SPUtils.getInstance().getBoolean("user_privacy", false)
        if (privacyAgreed) {
            toLogin(data)
        } else {
            (mTipDialog ?: supportFragmentManager.findFragmentByTag("Agreement") as LoginAgreementDialog?)?.dismissAllowingStateLoss()
            mTipDialog = LoginAgreementDialog.newInstance(object : LoginAgreementDialog.OnClickListener {
                // Agreeing publishes the agreement on LiveDataBus, persists the flag so later
                // gates pass, and resumes routing with the same ad.
                override fun onAgree() {
                    LiveDataBus
                        .get()
                        .with(LiveDataBus.KEY_AGREE_PRIVACY_AGREEMENT)
                        .value = "agree"
                    SPUtils.getInstance().put("user_privacy", true)
                    toLogin(data)
                }

                // Closing the agreement opens the security dialog, whose dismissal finishes the
                // activity; agreeing there shows the agreement dialog again.
                override fun onDismiss() {
                    var mSecurityDialog = SecurityDialog(object : SecurityDialog.OnClickListener {
                        override fun onDismiss() {
                            finish()
                        }

                        override fun onAgree() {
                            mTipDialog?.show(supportFragmentManager, "Agreement")
                        }
                    })
                    mSecurityDialog.showDialog(supportFragmentManager, "security")
                }
            })
            mTipDialog?.show(supportFragmentManager, "Agreement")
        }
    }

    /**
     * Runs trackEvent first. Then, if "isFirst_<version>" still defaults to true, it opens the
     * guidance page for a result and reveals the ad views 100 ms later when an ad exists.
     * Otherwise a pending ad starts the countdown, with showTime ticks or 0 ticks when showTime is
     * missing or 0. Without a pending ad it goes directly to gotoNextPage.
     */
    fun toLogin(data: AdvertiseRes?) {
        trackEvent()
        val localVersion = getLocalVersion()
        val isFirst = SPUtils.getInstance().getBoolean(
            "isFirst_$localVersion",
            true
        )
        if (isFirst) {
            startActivityForResult(
                Intent(
                    this,
                    GuidanceActivity::class.java
                ), GUIDANCE_PAGE
            )
            if (mIsShowShanPin) {
                iv_advertizi.postDelayed(Runnable {
                    iv_shanPin.setVisibility(View.VISIBLE)
                    tv_ad.setVisibility(View.VISIBLE)
                    iv_advertizi.visibility = View.GONE
                }, 100)
            }
        } else if (mIsShowShanPin) {
            mIsShowShanPin = false
            if (data != null) {
                if (data.showTime != null && data.showTime != 0) {
                    mShanPinShowTime = data.showTime!!.toLong()
                    iv_shanPin.visibility = View.VISIBLE
                    tv_ad.visibility = View.VISIBLE
                    showShanPin(data)
                    gotoNext()
                } else {
                    mShanPinShowTime = 0
                    gotoNext()
                }
            }
            if (data == null) {
                mShanPinShowTime = 0
                gotoNext()
            }
        } else {
            gotoNextPage()
        }
    }

    /**
     * Applies the same privacy gate as gotoLoginActivity, but an agreement continues to toNextPage
     * instead of toLogin.
     */
    fun gotoNextPage() {
        val privacyAgreed = SPUtils.getInstance().getBoolean("user_privacy", false)
        if (privacyAgreed) {
            toNextPage()
        } else {
            (mTipDialog ?: supportFragmentManager.findFragmentByTag("Agreement") as LoginAgreementDialog?)?.dismissAllowingStateLoss()
            mTipDialog = LoginAgreementDialog.newInstance(object : LoginAgreementDialog.OnClickListener {
                override fun onAgree() {
                    LiveDataBus
                        .get()
                        .with(LiveDataBus.KEY_AGREE_PRIVACY_AGREEMENT)
                        .value = "agree"
                    SPUtils.getInstance().put("user_privacy", true)
                    toNextPage()
                }

                override fun onDismiss() {
                    var mSecurityDialog = SecurityDialog(object : SecurityDialog.OnClickListener {
                        override fun onDismiss() {
                            finish()
                        }

                        override fun onAgree() {
                            mTipDialog?.show(supportFragmentManager, "Agreement")
                        }
                    })
                    mSecurityDialog.showDialog(supportFragmentManager, "security")
                }
            })
            mTipDialog?.show(supportFragmentManager, "Agreement")
        }
    }

    /**
     * 根据登录状态进入主页或登录页
     */
    fun toNextPage() {
        val isLoginState = TokenHelper.isLoginState(this)
        if (isLoginState) {
            var app = getApplication() as HealthApplication
            if (app.mUserInfoRes.userId != "1111111") {
                //有userId的人
                if (app.mUserInfoRes.userId != null) {
                    if (!(this.getApplication() as BaseApplication).mUserInfoRes.profile) {
                        startLoginActivity()
                        overridePendingTransition(
                            android.R.anim.fade_out,
                            android.R.anim.fade_in
                        )
                        return
                    }
                }
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                app.loginEaseMob(this, app.mUserInfoRes.userId)
            } else {
                startLoginActivity()
            }

        } else {
            startLoginActivity()
        }
        // Applied after the activity switch so the fade replaces the default transition.
        overridePendingTransition(
            android.R.anim.fade_out,
            android.R.anim.fade_in
        )
    }


    /**
     * Returns "" for a missing key and strips every space from the stored value.
     */
    fun getData(key: String): String = this.getSharedPreferences("SplashData", Context.MODE_PRIVATE)
        .getString(key, "")!!.replace(" ".toRegex(), "")

    fun intoData(key: String, value: String) {
        val mPrefs = this.getSharedPreferences("SplashData", Context.MODE_PRIVATE)
        val edit = mPrefs.edit()
        // commit writes synchronously and blocks until the value is stored.
        edit.putString(key, value).commit()
    }

    /**
     * 显示提示信息
     *
     * @param permissions 缺少的权限名称
     */
    private fun showMissingPermissionDialog(permissions: ArrayList<String>) {
        // 如果用户拒绝了权限，提示用户进入设置打开权限
        val dialog = PermissionDialog.newInstance(object : PermissionDialog.OnClickListener {
            // Opens this app's system details page; returning triggers the
            // CODE_SETTING_PERMISSIONS branch of onActivityResult.
            override fun onConfirm() {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.parse("package:$packageName")
                intent.data = uri
                startActivityForResult(intent, CODE_SETTING_PERMISSIONS)
            }

            // Declining closes the splash screen without routing anywhere.
            override fun onCancel() {
                finish()
            }

        }, permissions)
        dialog.showDialog(supportFragmentManager)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus gain, so the full-screen flags return after a dialog or another
        // window has taken focus.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {

        //沉浸式全屏布局
        getWindow().decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Updates the stored user id on the main thread and saves the user info again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataIdEvent) {
        val app = applicationContext as HealthApplication
        app.mUserInfoRes.id = event.id
        UserInfoHelper.updateUserInfo(app.mUserInfoRes, app)
    }

    private fun startLoginActivity() {
        // The "splash" action tells LoginNewActivity where it was opened from, and finish keeps
        // Back from returning to this screen.
        var mIntent = Intent(this, LoginNewActivity::class.java)
        mIntent.action = "splash"
        startActivity(mIntent)
        finish()
    }
}
