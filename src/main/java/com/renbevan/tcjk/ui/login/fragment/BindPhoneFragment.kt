/*
 * Handles phone login with an SMS code, sending the openid field along with the phone number and
 * code. Text watchers on both fields call updateLoginViewStatus, which enables the send-code and
 * login buttons, and each button passes a LoginRequest to WechatBindPresenter. The presenter
 * answers through the view callbacks: sendCaptchaSuccess starts a 60-second countdown that keeps
 * isSendCaptchaIng set, onError and cancelSendCaptcha clear it, and updateUserInfo saves the token
 * and user data, then opens the next screen and finishes the activity.
 */
package com.renbevan.tcjk.ui.login.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.RegisterActivity
import com.renbevan.tcjk.ui.login.presenter.IWechatBindView
import com.renbevan.tcjk.ui.login.presenter.WechatBindPresenter
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.trello.rxlifecycle2.android.FragmentEvent
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_phone_bind.*
import java.util.concurrent.TimeUnit

class BindPhoneFragment: BaseMvpFragment<WechatBindPresenter>(),IWechatBindView {
    /**
     * Sent as openId with the login request; it stays empty unless a caller assigns it before
     * login.
     */
    var openid = "" //默认openid为空
    override fun setContentLayout(): Int {
        return R.layout.fragment_phone_bind
    }
    
    override fun initView() {
        super.initView()
        initPhoneViewListener()
        initCaptchaViewListener()
        initLoginViewListener()
        initOtherViewListener()
    }

    /*** 登录按钮点击处理*/
    private fun initLoginViewListener(){
        // throttleFirst drops further clicks for one second after each accepted one, so a double
        // tap sends a single request.
        RxView.clicks(tv_bindlogin).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            MobclickAgent.onEvent(context, UmengEvent.bindMobile_confirm_ClickCount)
            ZGEvent.track(context,ZGEvent.login_click_event)
            mPresenter.login(LoginRequest(
                loginMark = "ca",
                openId = openid,
                smCode = et_captcha.getTrimText(),
                tel = et_input_phonenum.getTrimText(),
                type = "5"
            ))
        }
    }

    /*** 验证码输入框处理*/
    private fun initCaptchaViewListener(){
        et_captcha.addTextChangedListener(SimpleTextWatcher{updateLoginViewStatus()})
        // The send-code button reuses login with only the phone number and a different type value,
        // without a code or openid.
        RxView.clicks(tv_send_captcha).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mPresenter.login(LoginRequest(
                loginMark = "ca",
                tel = et_input_phonenum.getTrimText(),
                type = "6"))
        }
    }
    
    /*** 电话输入框初始化处理侦听处理*/
    private fun initPhoneViewListener(){
        et_input_phonenum.onFocusChangeListener =
            object : MyOnFocusChangeListener() {
                override fun onFocusChangeFailed() {
                    // An empty field is not checked, so the format hint keeps whatever state it
                    // had.
                    if (et_input_phonenum.getTrimText().isNotEmpty()) {
                        if (!NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
                            hint_phone_format_error.visibility = View.VISIBLE
                        } else {
                            hint_phone_format_error.visibility = View.GONE
                        }
                    }
                }
            }

        et_input_phonenum.addTextChangedListener(
            SimpleTextWatcher {
                updateLoginViewStatus()
                // The clear icon is visible only while the phone field has text.
                iv_clear_phonenum.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        )
        
        iv_clear_phonenum.setOnClickListener {
            et_input_phonenum.setText("")
            hint_phone_format_error.visibility = View.GONE
        }
    }
    
    /**
     *   据规则验证更新登录按钮状态
     */
    private fun updateLoginViewStatus() {
        // Both buttons need a valid phone number; send-code also stays off during the countdown,
        // and login needs more than five code characters, e.g. "12345" keeps it disabled while
        // "123456" enables it.
        if (NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
            hint_phone_format_error.visibility = View.GONE
            tv_send_captcha.isEnabled = !isSendCaptchaIng
            tv_bindlogin.isEnabled =  et_captcha.getTrimText().length > 5
        } else {
            tv_send_captcha.isEnabled = false
            tv_bindlogin.isEnabled = false
        }
    }

    /**
     * Set while the countdown runs so text changes cannot re-enable the send button early; cleared
     * on completion, error or cancel.
     */
    var isSendCaptchaIng: Boolean = false
    override fun sendCaptchaSuccess() {
        // intervalRange(0, 60, 0, 1 s) emits 0 to 59 once a second starting at once, so the label
        // counts 60 down to 1; completion restores the label and re-checks the buttons. Binding to
        // DESTROY_VIEW stops the ticks once the views are gone.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .compose(SchedulerUtils.io2Main())
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnNext {
                isSendCaptchaIng = true
                tv_send_captcha.isEnabled = false
                tv_send_captcha.text =getString(R.string.send_captcha_count_time, (60 - it).toString())
            }
            .doOnComplete {
                isSendCaptchaIng = false
                updateLoginViewStatus()
                tv_send_captcha.text = getString(R.string.app_send_captcha)
            }
            .subscribe()
    }

    override fun cancelSendCaptcha() {
        isSendCaptchaIng = false
        tv_send_captcha.isEnabled = true
    }

    override fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity) {
        TokenHelper.updateAuthorization(BaseApplication.context, peopleInfoEntity.token)
        UserInfoHelper.updateUserInfo(peopleInfoEntity, activity!!, true)
        // A completed profile goes to MainActivity after loginEaseMob; otherwise RegisterActivity
        // gets the userId and token.
        if (peopleInfoEntity.profile){
            (activity!!.application as HealthApplication).loginEaseMob(activity, peopleInfoEntity.userId)
            startActivity(Intent(activity, MainActivity::class.java))
        }else{
            RegisterActivity.show(activity!!,peopleInfoEntity.userId, peopleInfoEntity.token)
        }
        // Finishing removes this screen, so back does not return to the login form.
        activity?.finish()
    }

    /**
     * Any presenter error re-enables the send button; the login button keeps its state.
     */
    override fun onError(throwable: BaseException) {
        isSendCaptchaIng = false
        tv_send_captcha.isEnabled = true
    }

    private fun initOtherViewListener(){
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here with this view and also given it as mRootView; the click
        // handlers read mPresenter only when clicked.
        mPresenter = WechatBindPresenter(this)
        mPresenter.mRootView = this
    }
}
