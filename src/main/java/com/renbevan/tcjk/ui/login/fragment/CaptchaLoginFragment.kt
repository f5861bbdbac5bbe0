/*
 * Runs a phone-number login screen: the user requests an SMS code, types it and logs in, or
 * authorizes through WeChat instead. Text watchers, the agreement bus event and the countdown all
 * call updateLoginViewStatus, which decides whether sending is enabled and whether tv_login is
 * selected, and the login click uses that flag as its gate. Every request goes through
 * mPresenter.login. Results come back via the ICaptchaView callbacks, which start the countdown,
 * reset the send button or pass the outcome to LoginNewActivity.
 */
package com.renbevan.tcjk.ui.login.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer

import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.login.presenter.CaptchaLoginPresenter
import com.renbevan.tcjk.ui.login.presenter.ICaptchaView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_captcha_login.*

class CaptchaLoginFragment : BaseMvpFragment<CaptchaLoginPresenter>(), ICaptchaView {
    override fun bindPhone(openId: String) {

    }

    // True while the resend countdown runs, so re-checking the phone number cannot re-enable the
    // send button mid-countdown.
    private var isSendCaptcha:Boolean = false

    // Undoes the disable done in the send click when a request ends without starting the
    // countdown.
    override fun cancelFinish() {
        tv_send_captcha.isEnabled = true
        isSendCaptcha = false
    }

    override fun sendCaptchaSuccess() {
        // intervalRange(0, 60, 0, 1) emits 0 through 59 a second apart, starting at once, so the
        // label reads 60 down to 1. Binding to DESTROY_VIEW stops the ticks before the views they
        // touch are gone.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回到UI线程对ui界面进行操作
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext {
                    isSendCaptcha = true
                    tv_send_captcha.isEnabled = false
                    tv_send_captcha.text = getString(R.string.send_captcha_count_time,(60 - it).toString())
                }
                .doOnComplete {
                    isSendCaptcha = false
                    // Recomputed rather than simply enabled, so sending stays off if the phone
                    // number became invalid meanwhile.
                    updateLoginViewStatus()
                    tv_send_captcha.text = getString(R.string.app_send_captcha)
                }
                .subscribe()
    }

    override fun onError(errorMessage: String) {
        // Runs the interface's default onError first, then frees the send button so a failed
        // request cannot leave it disabled.
        super<ICaptchaView>.onError(errorMessage)
        tv_send_captcha.isEnabled = true
        isSendCaptcha = false
    }

    override fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity,isWX:Boolean) {
        (activity as LoginNewActivity).afterLoginSuccess(peopleInfoEntity,isWX)
    }

    override fun loginFail(isWX: Boolean,error:Int) {
        (activity as LoginNewActivity).afterLoginFail(isWX,error)
    }

    override fun setContentLayout(): Int {
       return R.layout.fragment_captcha_login
    }

    override fun initView() {
        super.initView()

        //监听用户协议选择变化
        LiveDataBus.get().with(LiveDataBus.KEY_LOGIN_AGREEMENT_NOTI, Boolean::class.java)
                .observe(this, Observer {
                    updateLoginViewStatus()
                })

        initPhoneViewListener()

        initLoginViewListener()

        initCaptchaViewListener()

        initOtherViewListener()

        initWechatLoginListener()
    }

    // Example: a phone passing checkPhoneReg, a 6-character code and a checked read_checkbox
    // select tv_login. A 5-character code leaves it unselected, while sending stays enabled unless
    // a countdown runs. An invalid phone disables both but leaves the format hint unchanged.
    private fun updateLoginViewStatus() {
        if (NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
            hint_phone_format_error.visibility = View.GONE
            tv_send_captcha.isEnabled = !isSendCaptcha
            tv_login.isSelected = et_captcha.getTrimText().length == 6 && (activity as? LoginNewActivity)?.findViewById<AppCompatCheckBox>(R.id.read_checkbox)!!.isChecked
        } else {
            tv_login.isSelected = false
            tv_send_captcha.isEnabled = false
        }
    }

    private fun initWechatLoginListener() {
        iv_wechat_login.singleClick {
            MobclickAgent.onEvent(context, UmengEvent.loginWechat_Button_ClickCount)//微信登录-点击次数
            // The return@singleClick keeps the not-installed toast from showing once authorization
            // has started.
            if (CommonUtils.isWechatInstalled(activity!!)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                        MobclickAgent.onEvent(context, UmengEvent.loginApiActionCount)//统计调用登录接口的总人数
                        val name = data?.get("name")
                        val iconurl = data?.get("profile_image_url")
                        // Missing name or avatar fields are stored as empty strings. The openid is
                        // passed on as is and is null when data is null.
                        PrefrenceUtils.weChatName = name ?: ""
                        PrefrenceUtils.weChatHeadUrl = iconurl ?: ""
                        mPresenter.login(LoginRequest(null, "ca", data?.get("openid"), null, null, null, null, "2", null))
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                    }
                })
                return@singleClick
            }

            ToastUtils.show("您还未安装微信客户端")
        }
    }

    private fun initOtherViewListener() {
        //密码登录点击
        RxView.clicks(tv_password_login).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            et_input_phonenum.setText("")
            et_captcha.setText("")
        }
    }

    private fun initCaptchaViewListener() {
        et_captcha.addTextChangedListener(SimpleTextWatcher {
            updateLoginViewStatus()
        })

        RxView.clicks(tv_send_captcha).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            MobclickAgent.onEvent(context, UmengEvent.loginPage_SendSMS_Count)//发送验证码-点击次数
            // Disabled before the request so repeated taps cannot send twice; onError,
            // cancelFinish or the countdown's end frees it again.
            tv_send_captcha.isEnabled = false
            mPresenter.login(LoginRequest(null, "ca", null, null, null, et_input_phonenum.getTrimText(), null, "3", null))
        }
    }

    private fun initLoginViewListener() {
        RxView.clicks(tv_login).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            MobclickAgent.onEvent(context, UmengEvent.loginSMS_Button_ClickCount)//短信登录-点击次数
            MobclickAgent.onEvent(context, UmengEvent.loginApiActionCount)//统计调用登录接口的总人数
            ZGEvent.track(context, ZGEvent.login_click_event)
            // isSelected is the readiness flag from updateLoginViewStatus. When it is false, the
            // toast shows only for an unchecked agreement box; a bad phone or short code with the
            // box checked gets no feedback.
            if (tv_login.isSelected) {
                mPresenter.login(LoginRequest(null, "ca", null, null, et_captcha.getTrimText(), et_input_phonenum.getTrimText(), null, "0", null))
            } else if (!(activity as? LoginNewActivity)?.findViewById<AppCompatCheckBox>(R.id.read_checkbox)!!.isChecked) {
                ToastUtils.show("请勾选同意示例应用《用户协议》和《隐私协议》")
            }
        }
    }

    private fun initPhoneViewListener() {
        et_input_phonenum.onFocusChangeListener = object : MyOnFocusChangeListener() {
            // Only non-empty input changes the hint; an empty field leaves it as it was.
            override fun onFocusChangeFailed() {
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
            iv_clear_phonenum.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        iv_clear_phonenum.setOnClickListener {
            // Clearing fires the text watcher, which hides the clear icon and disables both
            // buttons.
            et_input_phonenum.setText("")
            hint_phone_format_error.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers dereference mPresenter, so it must be created here before any click
        // reaches them.
        mPresenter = CaptchaLoginPresenter(this)
        mPresenter.mRootView = this
    }
}
