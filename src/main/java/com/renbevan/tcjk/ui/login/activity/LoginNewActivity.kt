/*
 * Drives a phone-number login screen whose five panels share one viewAnimator: SMS-code login,
 * password login, WeChat phone binding, forgot-password code entry and new-password entry. The int
 * constants are child indexes, and switchView is the single place that changes the displayed child
 * and resets the panel's visibility, fields and countdown timers. Button clicks build LoginRequest
 * or ForgetPasswordReq objects whose type string depends on the current panel and pass them to
 * UserPresenter. The presenter answers through the UserView callbacks, which start 60-second
 * resend countdowns, move between panels, or hand off to afterLoginSuccess. That method stores the
 * token, starts the next activity and finishes this one.
 */
package com.renbevan.tcjk.ui.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.SpanUtils
import com.example.video.base.utils.DisplayUtil
import com.hyphenate.chat.EMClient
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.net.BaseGsonConverterFactory
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.onClick
import com.renbevan.provider.singleClick
import com.renbevan.provider.utils.Logger
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.SettingAddressDialog
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.person.presenter.UserPresenter
import com.renbevan.tcjk.ui.person.presenter.UserView
import com.renbevan.tcjk.ui.privacy.PrivacyProtocolActivity
import com.renbevan.tcjk.ui.privacy.UserProtocolActivity
import com.renbevan.tcjk.ui.setting.other.WordReplacement
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.JVerifyUIConfigUtil
import com.renbevan.tcjk.util.PushEvent
import com.renbevan.tcjk.util.StatusBar
import com.renbevan.tcjk.util.changeTextSize
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.youzan.androidsdk.YouzanSDK
import com.zhuge.analysis.stat.ZhugeSDK

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Acts as both the host of the presenter and its UserView, so presenter results such as
 * updateUserInfo, loginFail, bindPhone, sendCaptchaSuccess and forgetPwd arrive back here.
 */
class LoginNewActivity : BaseMvpActivity<UserPresenter>(), UserView {

    /**
     * These values must equal the child order of viewAnimator in activity_login_new, because they
     * are compared with and assigned to displayedChild: phone 0, password 1, bind 2, forget 3, new
     * password 4.
     */
    private val PASSWORD_LOGIN = 1
    private var PHONE_LOGIN = 0
    private val BIND_PHONE = 2
    private val FORGET_PASSWORD = 3
    private val FORGET_PASSWORD_MODIF = 4
    /**
     * Set by bindPhone from the presenter and sent as openId in the type "5" request, so it only
     * holds a value after a WeChat login asks for phone binding.
     */
    private var wechatOpenId: String = ""
    /**
     * Counts VerifyListener results for the one-click auth page; it is reset before each loginAuth
     * call.
     */
    var mLoginCount = 0

    /**
     * Phone and code from the forget panel, kept until the new-password panel submits them;
     * switchView(FORGET_PASSWORD) clears both to empty.
     */
    var mForgetPhone = ""
    var mForgetCode = ""
    var userProtocolVersion: String = ""
    var privacyProtocolVersion: String = ""

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JPushInterface.stopPush(this)

        initView()
        initListener()
        initPresenter()

        initConfig()
        initJverification()
        //退出有赞SDK当前登录用户
        YouzanSDK.userLogout(this)
    }

    /**
     * 1.intent 的 action 等于 "splash" 才用 JG 一键登录
     * 2.调用 JVerificationInterface 的 isInitSuccess 和 checkVerifyEnable 方法判断是否可用，可用才进行一键登录，否者用普通的登录UI
     */
    private fun initJverification(){
        // One-click login is only attempted when the launching intent's action is "splash"; with
        // any other action, or a null intent, this method leaves rl_container untouched.
        if (TextUtils.equals(intent?.action, "splash")) {
            val verifyCheckEnable = JVerificationInterface.isInitSuccess()
            val verifyEnable = JVerificationInterface.checkVerifyEnable(this)
            Logger.d("LoginNewActivity", "initJverification isInitSuccess=${verifyCheckEnable}, verifyEnable=${verifyEnable}")

            // Both checks must pass; if either fails, the normal layout is shown at once instead
            // of the full-screen auth page.
            if (verifyCheckEnable && verifyEnable) {
                mLoginCount = 0
                JVerificationInterface.setCustomUIWithConfig(JVerifyUIConfigUtil.getFullScreenPortraitConfig())
                JVerificationInterface.loginAuth(this, false, object : VerifyListener {
                    override fun onResult(code: Int, msg: String?, operator: String?) {
                        // Each result is counted, whether it succeeded or failed, so the auth page
                        // closes on the third callback even if none succeeded.
                        mLoginCount++
                        if (code == 6000) {
                            // Only result code 6000 sends a login; msg goes in as the last
                            // LoginRequest argument with type "7" and loginMark "ca", and the
                            // other fields stay null.
                            mPresenter.login(LoginRequest(null, "ca", null, null, null, null, null, "7", msg))
                        }
                        Log.e("data", "onResult: code=" + code + ",operator=" + operator)
                        if (mLoginCount == 3) {
                            JVerificationInterface.dismissLoginAuthActivity()
                        }
                    }
                }, object : AuthPageEventListener() {
                    override fun onEvent(cmd: Int, msg: String) {
                        // An auth-page event with cmd 1 reveals the normal login container
                        // underneath, so the user has a fallback screen once the auth page goes
                        // away.
                        if (cmd == 1) rl_container.visibility = View.VISIBLE
                    }
                })
            }else{
                rl_container.visibility = View.VISIBLE
            }
        }
    }

    private fun initPresenter() {
        // The presenter needs the lifecycle provider and root view set before any of its calls,
        // and clicks only reach it after onCreate has returned.
        mPresenter = UserPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    override fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean) {
        // Login can succeed through the one-click path while the auth page is still on top, so it
        // is dismissed and the container is shown before the navigation in afterLoginSuccess.
        JVerificationInterface.dismissLoginAuthActivity()
        rl_container.visibility = View.VISIBLE
        afterLoginSuccess(peopleInfoEntity, isWX)
    }

    override fun loginFail(isWX: Boolean, error: Int) {
        afterLoginFail(isWX, error)
    }

    /**
     * A WeChat login that has no bound phone ends here: the openId is kept for the later type "5"
     * request and the bind panel is shown.
     */
    override fun bindPhone(openId: String) {
        wechatOpenId = openId
        switchView(BIND_PHONE)
    }

    var mTimerFlowable: Disposable? = null
    var mBindPhoneFlowable: Disposable? = null
    override fun sendCaptchaSuccess() {
        // The countdown is attached to whichever panel sent the code. Only the bind countdown is
        // kept in a field, so switchView can dispose it when the user leaves that panel.
        if (viewAnimator.displayedChild == PHONE_LOGIN) {
            // intervalRange(0, 60, 0, 1s) emits 0..59 once per second starting at once, so the
            // label shows 60, 59, down to 1 before doOnComplete restores it.
            Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        // The button stays enabled during the countdown; sendCode ignores repeated
                        // taps because the label no longer equals the idle text.
                        phone_login_code.isEnabled = true
                        phone_login_code.text = getString(R.string.send_captcha_count_time, (60 - it).toString())
                    }
                    .doOnComplete {
                        // After the countdown, the button is only re-enabled when the field still
                        // holds 11 characters, the same rule EditPhoneTextWatcher applies.
                        phone_login_code.isEnabled = phone_login_edit.length() == 11
                        phone_login_code.text = getString(R.string.app_send_captcha)
                    }
                    .subscribe()
        } else if (viewAnimator.displayedChild == BIND_PHONE) {
            // Stored so that switchView can cancel this countdown once the bind panel is no longer
            // shown; bindUntilEvent also ends it on destroy.
            mBindPhoneFlowable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        bind_phone_code.isEnabled = true
                        bind_phone_code.text = getString(R.string.send_captcha_count_time, (60 - it).toString())
                    }
                    .doOnComplete {
                        bind_phone_code.isEnabled = edit_bind_phone_num.length() == 11
                        bind_phone_code.text = getString(R.string.app_send_captcha)
                    }
                    .subscribe()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks the panel chain one step (forget to password, new password to forget, bind to
        // phone); on the phone and password panels it falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewAnimator.displayedChild == FORGET_PASSWORD) {
                switchView(PASSWORD_LOGIN)
                return true
            } else if (viewAnimator.displayedChild == FORGET_PASSWORD_MODIF) {
                switchView(FORGET_PASSWORD)
                return true
            } else if (viewAnimator.displayedChild == BIND_PHONE) {
                switchView(PHONE_LOGIN)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With profile true, the token is saved, the chat login starts and MainActivity opens;
     * otherwise RegisterActivity gets the userId and token. In both cases the user info is stored
     * and this screen finishes.
     */
    fun afterLoginSuccess(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean = false) {
        MobclickAgent.onEvent(this, UmengEvent.loginApiActionSuccessCount)
        loginSuccessEvent(peopleInfoEntity, isWX)
        if (peopleInfoEntity.profile) {
            TokenHelper.updateAuthorization(BaseApplication.context, peopleInfoEntity.token)
            (application as HealthApplication).loginEaseMob(this, peopleInfoEntity.userId)
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            // The token is not written through TokenHelper on this branch; it is only handed to
            // RegisterActivity.
            RegisterActivity.show(this, userId = peopleInfoEntity.userId, token = peopleInfoEntity.token)
        }
        UserInfoHelper.updateUserInfo(peopleInfoEntity, this, true)
        // finish comes before overridePendingTransition so the fade pair applies to this
        // activity's exit.
        finish()
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
    }

    /**
     * Maps the presenter's error code to a fixed label for analytics only: 1 captcha error, 2
     * WeChat authorization, 3 wrong password, and anything else, including null, the network
     * label. Nothing is shown to the user here.
     */
    fun afterLoginFail(isWX: Boolean = false, error: Int?) {
        val errorMessage = when (error) {
            1 -> "验证码错误"
            2 -> "微信授权原因"
            3 -> "密码错误"
            else -> "网络错误"
        }
        loginFailEvent(isWX, errorMessage)
    }

    private fun loginSuccessEvent(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean) {
        // identify is called before track so the login event is tied to this userId in the
        // analytics profile.
        ZhugeSDK.getInstance().identify(applicationContext, peopleInfoEntity.userId, JSONObject());
        val params = JSONObject()
        params.put(ZGEvent.login_status, "成功")
        // The user type follows profile, the same flag afterLoginSuccess uses to choose between
        // MainActivity and registration.
        params.put(ZGEvent.login_user_type, if (peopleInfoEntity.profile) "老用户" else "新用户")
        params.put(ZGEvent.login_way, if (isWX) "微信" else "手机号")
        params.put(ZGEvent.login_time, DateUtils.getCurTimeString())
        // The phone property is only sent when the account reports a bound phone, so WeChat users
        // without one leave it out.
        if (peopleInfoEntity.bindingPhone) {
            params.put(ZGEvent.login_phone, peopleInfoEntity.tel)
        }
        params.put(ZGEvent.login_nickename, peopleInfoEntity.nickName)
        params.put(ZGEvent.login_relation, peopleInfoEntity.role)
        params.put(ZGEvent.login_number, peopleInfoEntity.userId)
        ZGEvent.track(applicationContext, ZGEvent.login_event, params)
    }

    private fun loginFailEvent(isWX: Boolean, errorMessage: String) {
        // Failure events carry no user fields, because no PeopleInfoEntity exists on this path.
        val params = JSONObject()
        params.put(ZGEvent.login_status, "失败")
        params.put(ZGEvent.login_way, if (isWX) "微信" else "手机号")
        params.put(ZGEvent.login_time, DateUtils.getCurTimeString())
        params.put(ZGEvent.login_error, errorMessage)
        ZGEvent.track(applicationContext, ZGEvent.login_event, params)
    }

    var mAddressDialog:SettingAddressDialog?=null
    /**
     * The dialog is built here but only shown from the rl_container long-click set up in
     * initConfig.
     */
    private fun initAddressDialog() {
        mAddressDialog=SettingAddressDialog(object : SettingAddressDialog.OnClickListener {
            override fun onAgree(servicePath: String, htmlPath: String) {
                // Each path is checked on its own; a blank path is skipped, a non-http(s) path
                // raises a toast, and a valid one is saved to PreUtils and URLConstant.
                if (servicePath.isEmpty() && htmlPath.isEmpty()) {
                    ToastUtils.show("输入的地址不能为空...")
                } else {
                    if (!servicePath.isEmpty()) {
                        if (URLUtil.isHttpUrl(servicePath) || URLUtil.isHttpsUrl(servicePath)) {
                            PreUtils.servicePath = servicePath
                            URLConstant.BASE_URL = servicePath
                            // The shared Retrofit is nulled and rebuilt from mBuilder with the new
                            // base URL, the Gson converter, the RxJava2 adapter and a fresh
                            // client, so later requests made through RetrofitFactory.retrofit use
                            // the new host.
                            RetrofitFactory.retrofit = null
                            RetrofitFactory.mBuilder.baseUrl(URLConstant.BASE_URL)
                            RetrofitFactory.mBuilder.addConverterFactory(BaseGsonConverterFactory.create())
                            RetrofitFactory.mBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            RetrofitFactory.retrofit = RetrofitFactory.mBuilder.client(RetrofitFactory.instance.initClient()).build()
                            // After the service host changes, the update check runs again unless
                            // the update screen is already showing.
                            if (!UpdateVersionActivity.IS_SHOW) {
                                startUpdateVersion()
                            }
                        } else {
                            ToastUtils.show("请输入正确的地址...")
                        }
                    }
                    if (!htmlPath.isEmpty()) {
                        if (URLUtil.isHttpUrl(htmlPath) || URLUtil.isHttpsUrl(htmlPath)) {
                            PreUtils.contentPath = htmlPath
                            URLConstant.BASE_CONTENT_URL = htmlPath
                        } else {
                            ToastUtils.show("请输入正确的地址...")
                        }
                    }
                    // The dialog closes when at least one of the two paths is a valid http(s) URL;
                    // for example a valid service path plus an invalid content path shows a toast
                    // and still dismisses.
                    if (URLUtil.isHttpUrl(servicePath) || URLUtil.isHttpsUrl(servicePath)
                            || URLUtil.isHttpUrl(htmlPath) || URLUtil.isHttpsUrl(htmlPath)) {
                        mAddressDialog?.dismiss()
                    }
                }
            }

            override fun onDismiss() {
            }

        })
    }

    private fun initConfig() {
        // Entering the login screen tears down the earlier session: the chat login is ended, any
        // conference is left, and TokenHelper.clearAuthorization at the end drops the stored
        // token.
        mPresenter.logoutEase(application)
        EMClient.getInstance().conferenceManager().exitConference(InitConfigCallback())
        val config = UMShareConfig()
        // Share config is set to require authorization when user info is fetched, which the WeChat
        // login action relies on.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        if ("official" == "beta") {
            rl_container.setOnLongClickListener {
                if (null != mAddressDialog) {
                    mAddressDialog!!.showDialog(supportFragmentManager, "address_dialog")
                }
                true
            }
        }
        // The update service is started only when UpdateVersionActivity is not already showing, so
        // a second update screen is not opened.
        if (!UpdateVersionActivity.IS_SHOW) {
            startUpdateVersion()
        }
        TokenHelper.clearAuthorization(this)
    }

    /**
     * Sends the "getNewVersion" action to a service in this package. From API 26 (O) it must go
     * through startForegroundService, because background starts of services are limited there.
     */
    fun startUpdateVersion() {
        var intent = Intent()
        intent.action = "getNewVersion"
        intent.setPackage("com.renbevan.tcjk")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        }else{
            startService(intent)
        }
    }

    private fun initView() {
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        // When the status bar height reports 0, a 36dp spacer is used instead; keepStatusBarHeight
        // returns false, so this view provides the spacing.
        status_bar.layoutParams.height = if (statusHeight == 0) DisplayUtil.dipToPx(36) else statusHeight
        StatusBar.setStatusBar(this, true)
        initAddressDialog()
        // Showing the phone panel first also resets the forget timer and button and disposes any
        // bind timer, through the shared tail of switchView.
        switchView(PHONE_LOGIN)
        createSpannableString()
    }

    fun initListener() {
        // These two action names match the strings handled in onEvent.
        addAction("WECHAT_LOGIN")
        addAction("PHONE_LOGIN")
        // login_back is only visible on the new-password panel, where it returns to the forget
        // panel.
        login_back.onClick { switchView(FORGET_PASSWORD) }
        // login_tip toggles between the phone and password panels; it is hidden on every other
        // panel, so the else branch only runs from the password panel.
        login_tip.onClick {
            if (viewAnimator.displayedChild == PHONE_LOGIN) {
                switchView(PASSWORD_LOGIN)
            } else {
                switchView(PHONE_LOGIN)
            }
        }
        wechat_login.onClick(WechatLoginAction(this))
        initPhoneLoginListener()
        initPasswordLoginListener()
        initBindPhoneListener()
        initForgetPasswordListener()
        initForgetPasswordModifListener()
    }

    private fun initPhoneLoginListener() {
        // The code button and login button enable themselves from the text watchers, not from
        // click-time checks.
        editPhoneTextChange(phone_login_edit, phone_login_code_edit, phone_login_code, phone_login_btn, layout_login_clear)
        editCodeTextChange(phone_login_edit, phone_login_code_edit, phone_login_btn)
        phone_login_code.singleClick {
            sendCode(phone_login_code, phone_login_edit.text.toString())
        }
        phone_login_btn.singleClick {
            val code = phone_login_code_edit.text.toString()
            val phoneNum = phone_login_edit.text.toString()
            login(phoneNum, code)
        }
    }

    /**
     * The agreement checkbox is checked first; if it is unchecked, only a toast is shown and no
     * request is sent.
     */
    private fun login(phoneNum: String, code: String) {
        ZGEvent.track(this, ZGEvent.login_click_event)
        if (!read_checkbox.isChecked) {
            val spanStr = "请勾选云途医护《用户协议》和《隐私协议》"
            ToastUtils.show(spanStr)
        } else {
            if (viewAnimator.displayedChild == PHONE_LOGIN) {
                // The type string tells the server which flow this is: "0" SMS login, "1" password
                // login and "5" bind-phone login with the WeChat openId. On any other panel
                // nothing is sent.
                mPresenter.login(LoginRequest(tel = phoneNum.trim(), smCode = code.trim(), loginMark = "ca", type = "0"))
            } else if (viewAnimator.displayedChild == PASSWORD_LOGIN) {
                // On the password panel the code argument holds the password, which goes through
                // DBUtils.getHmacSHA256 before being placed in the request.
                mPresenter.login(LoginRequest(tel = phoneNum.trim(), password = DBUtils.getHmacSHA256(code.trim()), loginMark = "ca", type = "1"))
            } else if (viewAnimator.displayedChild == BIND_PHONE) {
                mPresenter.login(LoginRequest(smCode = code.trim(), tel = phoneNum.trim(), openId = wechatOpenId, loginMark = "ca", type = "5"))
            }
        }
    }

    private fun initPasswordLoginListener() {
        layout_password_clear.onClick { edit_password_login_num.setText("") }
        edit_password_login_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edit_password_login_num.changeTextSize()
                // Both watchers apply the same rule: exactly 11 characters in the number and at
                // least 6 in the password. For example, 11 digits with a 5-character password
                // keeps the button disabled.
                edit_password_login_btn.isEnabled = edit_password_login_num.length() == 11 && edit_password_login_password.length() >= 6
                // The clear icon is only shown while the number field has text.
                if (edit_password_login_num.length() == 0) {
                    layout_password_clear.visibility = View.GONE
                } else {
                    layout_password_clear.visibility = View.VISIBLE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        edit_password_login_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edit_password_login_password.changeTextSize()
                edit_password_login_btn.isEnabled = edit_password_login_num.length() == 11 && edit_password_login_password.length() >= 6
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // The field starts in the WordReplacement state, and the toggle switches between plain
        // text (checked) and WordReplacement (unchecked).
        edit_password_login_icon.isChecked = false
        edit_password_login_icon.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    edit_password_login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    edit_password_login_password.transformationMethod = WordReplacement()
                }
            }
        })
        edit_password_login_btn.singleClick {
            login(edit_password_login_num.text.toString(), edit_password_login_password.text.toString())
        }
        tv_password_forget_btn.singleClick {
            switchView(FORGET_PASSWORD)
        }
    }

    private fun initBindPhoneListener() {
        editPhoneTextChange(edit_bind_phone_num, edit_bind_phone_code, bind_phone_code, bind_phone_btn, bind_phone_clear)
        editCodeTextChange(edit_bind_phone_num, edit_bind_phone_code, bind_phone_btn)
        bind_phone_code.singleClick {
            sendCode(bind_phone_code, edit_bind_phone_num.text.toString())
        }
        bind_phone_btn.singleClick {
            // The local names are reversed relative to the views they read, but the argument order
            // still passes the phone field as the number and the code field as the code.
            val code = edit_bind_phone_num.text.toString()
            val phoneNum = edit_bind_phone_code.text.toString()
            login(code, phoneNum)
        }
    }

    private fun initForgetPasswordListener() {
        editPhoneTextChange(edit_forget_phone_num, edit_forget_phone_code, tv_forget_phone_code, forget_phone_code_btn, forget_clear)
        editCodeTextChange(edit_forget_phone_num, edit_forget_phone_code, forget_phone_code_btn)
        tv_forget_phone_code.singleClick {
            sendCode(tv_forget_phone_code, edit_forget_phone_num.text.toString())
        }
        // No request is made here; phone and code are saved and checked by the server together
        // with the new password on the next panel.
        forget_phone_code_btn.singleClick {
            mForgetPhone = edit_forget_phone_num.text.toString()
            mForgetCode = edit_forget_phone_code.text.toString()
            switchView(FORGET_PASSWORD_MODIF)
        }
    }

    private fun initForgetPasswordModifListener() {
        edit_input_new_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Submitting the new password needs at least 6 characters.
                    new_password_btn.isEnabled = it!!.length >= 6
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        edit_forget_password_icon.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    edit_input_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    edit_input_new_password.transformationMethod = WordReplacement()
                }
            }
        })
        // The listener is attached before the state is set. The explicit transformation afterwards
        // makes the password visible whether or not setting isChecked changed the state and fired
        // the listener.
        edit_forget_password_icon.isChecked = true
        edit_input_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        new_password_btn.singleClick {
            // validType "0" submits the reset; forgetPwd("0") then returns to the password panel.
            // The code sent here was stored when the forget panel was left.
            mPresenter.forgetPwd(ForgetPasswordReq(phone = mForgetPhone.trim(), smCode = mForgetCode.trim(), newPwd = DBUtils.getHmacSHA256(edit_input_new_password.getTrimText()), validType = "0"))
        }
    }

    /**
     * Shared by the phone, bind and forget panels; the watcher gets the code button, submit button
     * and code field so it can update them as the number changes.
     */
    private fun editPhoneTextChange(edit: AppCompatEditText, edit_code: EditText, code: TextView, btn: TextView, icon_clear: ImageView) {
        icon_clear.onClick(ClearTextAction(edit))
        edit.addTextChangedListener(EditPhoneTextWatcher(edit, code, btn, edit_code, icon_clear))
    }

    private fun editCodeTextChange(edit: AppCompatEditText, edit_code: EditText, btn: TextView) {
        edit_code.addTextChangedListener(EditCodeTextWatcher(edit_code, btn, edit))
    }

    /**
     * A request only goes out when the button shows the idle label, so taps during a countdown,
     * whose label is the count string, send nothing. The type is "3" for phone login, "6" for
     * binding, and validType "3" for the forget flow.
     */
    private fun sendCode(edit_code: TextView, phoneNum: String) {
        if (TextUtils.equals(edit_code.text, "获取验证码")) {
            if (viewAnimator.displayedChild == PHONE_LOGIN) {
                mPresenter.login(LoginRequest(tel = phoneNum.trim(), type = "3", loginMark = "ca"))
            } else if (viewAnimator.displayedChild == BIND_PHONE) {
                mPresenter.login(LoginRequest(tel = phoneNum.trim(), type = "6", loginMark = "ca"))
            } else if (viewAnimator.displayedChild == FORGET_PASSWORD) {
                mPresenter.forgetPwd(ForgetPasswordReq(phone = phoneNum.trim(), validType = "3"))
            }
        }
    }

    fun switchView(currentIndex: Int) {
        // li_bottom is shown by default and then hidden on the bind, forget and new-password
        // panels.
        li_bottom.visibility = View.VISIBLE
        if (currentIndex == PHONE_LOGIN) {
            login_back.visibility = View.INVISIBLE
            login_tip.visibility = View.VISIBLE
            login_tip.text = "密码登录"
            wechat_login.visibility = View.VISIBLE
        } else if (currentIndex == PASSWORD_LOGIN) {
            login_back.visibility = View.INVISIBLE
            login_tip.visibility = View.VISIBLE
            login_tip.text = "验证码登录"
            wechat_login.visibility = View.VISIBLE
        } else if (currentIndex == BIND_PHONE) {
            login_back.visibility = View.INVISIBLE
            login_tip.visibility = View.INVISIBLE
            wechat_login.visibility = View.INVISIBLE
            // Both bind fields are cleared, so the enable check below always finds length 0 and
            // disables the code button until 11 characters are typed.
            edit_bind_phone_num.setText("")
            edit_bind_phone_code.setText("")
            li_bottom.visibility = View.GONE
            bind_phone_code.isEnabled = edit_bind_phone_num.length() == 11
            bind_phone_code.text = getString(R.string.app_send_captcha)
        } else if (currentIndex == FORGET_PASSWORD) {
            login_back.visibility = View.INVISIBLE
            login_tip.visibility = View.INVISIBLE
            wechat_login.visibility = View.INVISIBLE
            li_bottom.visibility = View.INVISIBLE
            // Entering the forget panel discards any phone and code saved from an earlier attempt.
            mForgetCode = ""
            mForgetPhone = ""
        } else if (currentIndex == FORGET_PASSWORD_MODIF) {
            login_back.visibility = View.VISIBLE
            login_tip.visibility = View.INVISIBLE
            wechat_login.visibility = View.INVISIBLE
            li_bottom.visibility = View.INVISIBLE
            edit_input_new_password.setText("")
            edit_input_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            edit_forget_password_icon.isChecked = true
        }
        // Leaving the forget panel, including moving on to the new-password panel, cancels its
        // countdown and resets the button, so a return starts from the idle label.
        if (currentIndex != FORGET_PASSWORD) {
            mTimerFlowable?.dispose()
            tv_forget_phone_code.isEnabled = edit_forget_phone_num.length() == 11
            tv_forget_phone_code.text = getString(R.string.app_send_captcha)
        }
        if (currentIndex != BIND_PHONE) {
            mBindPhoneFlowable?.dispose()
        }
        // displayedChild is changed last, after the panel's views have been prepared.
        viewAnimator.displayedChild = currentIndex
    }

    /**
     * Called back by the presenter with the validType of the request that succeeded: "0" after a
     * reset, "3" after the forget-flow code was sent.
     */
    override fun forgetPwd(validType: String?) {
        when (validType) {
            "0" -> {
                // The forget fields and the password login fields are cleared, so the user logs in
                // again from empty fields.
                clearForgetPsd()
                switchView(PASSWORD_LOGIN)
                ToastUtils.show("密码已重置成功")
            }
            "3" -> { //获取验证码
                ToastUtils.show(R.string.captcha_send_success)
                // Kept in mTimerFlowable so switchView can cancel it. Thread switching comes from
                // the SchedulerUtils.io2Main transformer applied after observeOn.
                mTimerFlowable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(SchedulerUtils.io2Main())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnNext {
                            tv_forget_phone_code.isEnabled = true
                            tv_forget_phone_code.text = getString(R.string.send_captcha_count_time, (60 - it).toString())
                        }
                        .doOnComplete {
                            tv_forget_phone_code.isEnabled = edit_forget_phone_num.length() == 11
                            tv_forget_phone_code.text = getString(R.string.app_send_captcha)
                        }.subscribe()
            }
        }
    }

    private fun clearForgetPsd() {
        edit_forget_phone_num.setText("")
        edit_forget_phone_code.setText("")
        edit_input_new_password.setText("")
        edit_password_login_num.setText("")
        edit_password_login_password.setText("")
    }

    private fun createSpannableString() {
        // The agreement line is built piece by piece, with a 12dp font throughout, grey plain text
        // and teal clickable titles, each title opening its own protocol screen.
        val spanner = SpanUtils()
                .append("云途医护").setFontSize(12, true).setForegroundColor(Color.parseColor("#999999"))
                .append("《用户协议》").setFontSize(12, true).setForegroundColor(Color.parseColor("#0BC4BE"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@LoginNewActivity, UserProtocolActivity::class.java))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // updateDrawState keeps the teal colour and removes the default link
                        // underline that ClickableSpan would otherwise draw.
                        ds.color = Color.parseColor("#0BC4BE")
                        ds.isUnderlineText = false //取消下划线
                    }
                })
                .append("和").setFontSize(12, true).setForegroundColor(Color.parseColor("#999999"))
                .append("《隐私协议》").setFontSize(12, true).setForegroundColor(Color.parseColor("#0BC4BE"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@LoginNewActivity, PrivacyProtocolActivity::class.java))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#0BC4BE")
                        ds.isUnderlineText = false //取消下划线
                    }
                }).create()
        // LinkMovementMethod is needed for the ClickableSpan taps to reach their onClick.
        tv_read.movementMethod = LinkMovementMethod.getInstance()
        tv_read.text = spanner
        // A tap on the text outside the two titles toggles the agreement checkbox.
        tv_read.onClick{
            read_checkbox.isChecked = !read_checkbox.isChecked
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PushEvent) {
        when (event.action) {
            "PHONE_LOGIN" -> switchView(PHONE_LOGIN)
            "WECHAT_LOGIN" -> wechat_login.performClick()
        }
    }

    override fun isDarkTheme() = false

    /**
     * Supplies the layout whose views the kotlinx synthetic properties in this class refer to.
     */
    override fun setContentLayoutId() = R.layout.activity_login_new

    override fun cancelFinish() {
    }

    override fun getCommontProtocol(info: ServiceProtocolRes) {
    }

    /**
     * Returning false leaves the status bar spacing to the status_bar view sized in initView.
     */
    override fun keepStatusBarHeight() = false
}
