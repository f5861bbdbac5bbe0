/*
 * Runs the password login screen: it reads a phone number and a password, decides whether the
 * login button counts as active, and hands login requests to PasswordLoginPresenter. A password
 * login sends the account and an HMAC-SHA256 digest of the trimmed password with type "1". A
 * WeChat login goes through the Umeng share API, saves the returned name and avatar in
 * PrefrenceUtils, and sends the openid with type "2". Text changes and agreement notifications all
 * feed updateLoginViewStatus, which reads the agreement checkbox from the host activity. Login
 * results go back to LoginNewActivity.
 */
package com.renbevan.tcjk.ui.login.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.login.presenter.ILoginView
import com.renbevan.tcjk.ui.login.presenter.PasswordLoginPresenter
import com.renbevan.tcjk.ui.setting.other.WordReplacement
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_password_login.*
import java.util.concurrent.TimeUnit

class PasswordLoginFragment : BaseMvpFragment<PasswordLoginPresenter>(), ILoginView {

    private var mPasswordVisibility = false

    override fun bindPhone(openId: String) {
    }

    /**
     * The cast assumes the host is LoginNewActivity, which finishes the login flow for both the
     * password and the WeChat paths.
     */
    override fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean) {
        (activity as LoginNewActivity).afterLoginSuccess(peopleInfoEntity, isWX)
    }

    override fun loginFail(isWX: Boolean, error: Int) {
        (activity as LoginNewActivity).afterLoginFail(isWX, error)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The observer is bound to this fragment's lifecycle. The boolean it carries is ignored;
        // each notification only re-runs the button-state check, because the agreement checkbox
        // affects whether the button is active.
        LiveDataBus.get().with(LiveDataBus.KEY_LOGIN_AGREEMENT_NOTI, Boolean::class.java).observe(this, Observer { isAgreeMent-> updateLoginViewStatus() })
        initPhoneViewListener()
        initPasswordViewListener()
        initLoginViewListener()
        initWechatLoginListener()
        initOtherViewListener()
    }

    private fun initOtherViewListener() {
        // throttleFirst drops taps within one second of the first, so a burst of taps logs the
        // event once.
        RxView.clicks(tv_forget_password).throttleFirst(1, TimeUnit.SECONDS).subscribe({
            MobclickAgent.onEvent(context, UmengEvent.forgetPwd_Button_ClickCount)
        })

        //验证码登录
        RxView.clicks(captcha_login).throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // Clearing both fields fires their text watchers, which recompute the login button
            // state and hide the clear icon.
            et_input_phonenum.setText("")
            et_password.setText("")
        })
    }

    /**
     * 微信登录
     */
    private fun initWechatLoginListener() {
        iv_wechat_login.singleClick {
            MobclickAgent.onEvent(context, UmengEvent.loginWechat_Button_ClickCount)
            // A missing WeChat client stops the flow with a toast before the authorization call is
            // made.
            if (!CommonUtils.isWechatInstalled(activity!!)) {
                ToastUtils.show("您还未安装微信客户端")
                return@singleClick
            }

            UMShareAPI.get(activity!!).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                    MobclickAgent.onEvent(context, UmengEvent.loginApiActionCount)
                    //微信
                    val userName = data?.get("name")
                    val headImageUrl = data?.get("profile_image_url")
                    PrefrenceUtils.weChatName = userName?:""
                    PrefrenceUtils.weChatHeadUrl = headImageUrl?:""
                    // The openid is passed through even when it is null; it becomes the credential
                    // of the type "2" request.
                    val openId = data?.get("openid")
                    mPresenter.login(LoginRequest(openId = openId, type = "2"))
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                }

                override fun onStart(platform: SHARE_MEDIA?) {

                }
            })
        }
    }

    /**
     * 登录
     */
    private fun initLoginViewListener() {
        // The one-second throttle keeps a double tap from sending two login requests.
        RxView.clicks(tv_login).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // These analytics events fire on every accepted tap, even when no request is sent
            // afterwards.
            MobclickAgent.onEvent(context, UmengEvent.loginPwd_Button_ClickCount)
            MobclickAgent.onEvent(context, UmengEvent.loginApiActionCount)
            ZGEvent.track(context, ZGEvent.login_click_event)
            // isSelected is the active flag set by updateLoginViewStatus. Only the digest of the
            // trimmed password is sent, never the raw text.
            if (tv_login.isSelected) {
                val password = DBUtils.getHmacSHA256(et_password.getTrimText())
                val account = et_input_phonenum.getTrimText()
                mPresenter.login(LoginRequest(account = account, password = password, type = "1"))

            } else if (!(activity as? LoginNewActivity)?.findViewById<AppCompatCheckBox>(R.id.read_checkbox)!!.isChecked) {
                ToastUtils.show("请勾选同意示例健康《用户协议》和《隐私协议》")
            }
        }
    }

    /**
     * 密码
     */
     private  fun initPasswordViewListener() {
        // WordReplacement is the masking used while the password is hidden.
        et_password.transformationMethod = WordReplacement()
        et_password.addTextChangedListener(SimpleTextWatcher {
            updateLoginViewStatus()
        })
        //密码显示/隐藏
        RxView.clicks(iv_display_password).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe {
            // The flag picks the branch before it is flipped: true shows plain text with the
            // visible icon, and false masks the text with the invisible icon.
            if (mPasswordVisibility) {
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                Glide.with(this).load(R.mipmap.ic_password_visible).into(iv_display_password)
            } else {
                et_password.transformationMethod = WordReplacement()
                Glide.with(this).load(R.mipmap.ic_password_invisible).into(iv_display_password)
            }
            // Moves the cursor to the end after the display mode changes, using the trimmed
            // length.
            et_password.setSelection(et_password.getTrimText().length)
            mPasswordVisibility = !mPasswordVisibility
        }
    }

    private fun initPhoneViewListener() {
        //手机号
        et_input_phonenum.onFocusChangeListener = object : MyOnFocusChangeListener() {
            override fun onFocusChangeFailed() {
                // This validation runs only for non-empty input, so an empty field leaves the
                // format hint as it was.
                if (et_input_phonenum.getTrimText().isNotEmpty()) {
                    if (!NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
                        hint_phone_format_error.visibility = View.VISIBLE
                    } else {
                        hint_phone_format_error.visibility = View.GONE
                    }
                }
            }
        }

        et_input_phonenum.addTextChangedListener(SimpleTextWatcher {
            updateLoginViewStatus()
            // The clear icon appears only while the phone field has text.
            iv_clear_phonenum.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        iv_clear_phonenum.setOnClickListener {
            et_input_phonenum.setText("")
            // updateLoginViewStatus hides the format hint only for a valid number, so it must be
            // hidden here when the field is cleared.
            hint_phone_format_error.visibility = View.GONE
        }
    }

    /**
     * 设置登录按钮和无效化提示
     */
    private fun updateLoginViewStatus() {
        // The show/hide icon appears only when the password field has content.
        iv_display_password.visibility = if (et_password.contentIsEmpty()) View.GONE else View.VISIBLE

        if (NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
            hint_phone_format_error.visibility = View.GONE
            // The button needs a valid phone number, more than 5 trimmed password characters and a
            // checked agreement box. For example, "12345" (5 characters) leaves it inactive, while
            // "123456" activates it.
            tv_login.isSelected =
                    et_password.getTrimText().length > 5 && (activity as? LoginNewActivity)?.findViewById<AppCompatCheckBox>(R.id.read_checkbox)!!.isChecked
        } else {
            tv_login.isSelected = false
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_password_login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the presenter and sets this fragment as its root view, so the ILoginView
        // callbacks above reach this fragment.
        mPresenter = PasswordLoginPresenter(this)
        mPresenter.mRootView = this
    }
}
