package com.renbevan.tcjk.ui.login.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.presenter.ForgetPasswordPresenter
import com.renbevan.tcjk.ui.login.presenter.IForgetPasswordView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_forget_password.*

import java.util.concurrent.TimeUnit

class ForgetPasswordFragment : BaseMvpFragment<ForgetPasswordPresenter>(), IForgetPasswordView {

    /**
     * True while the 60-second resend countdown runs; updateLoginViewStatus reads it so that a
     * valid phone number cannot re-enable the send button mid-countdown.
     */
    private var isSendCaptchaIng: Boolean = false

    /**
     * Holds the countdown subscription so that the clear event in initView can dispose it and stop
     * the timer early.
     */
    var mTimerFlowable: Disposable? = null

    override fun setContentLayout() = R.layout.fragment_forget_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built and given this view before any click can call
        // mPresenter.forgetPwd.
        mPresenter = ForgetPasswordPresenter(this)
        mPresenter.setMRootView(this)
    }

    override fun forgetPwd(validType: String?) {
        // The countdown starts only when the presenter reports validType "3"; any other value, or
        // null, does nothing.
        when (validType) {
            "3" -> {
                ToastUtils.show(R.string.captcha_send_success)
                // intervalRange emits 0 through 59, one per second, with the first emission at
                // once, so the label counts from 60 down to 1 before completion. The subscription
                // is bound to DESTROY_VIEW so it ends with the view.
                mTimerFlowable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(SchedulerUtils.io2Main())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .doOnNext {
                            isSendCaptchaIng = true
                            tv_send_captcha.isEnabled = false
                            // The remaining seconds are 60 minus the emitted index, so index 0
                            // shows 60 and index 59 shows 1.
                            tv_send_captcha.text = (getString(R.string.send_captcha_count_time,((60 - it!!).toString())))
                        }
                        .doOnComplete {
                            isSendCaptchaIng = false
                            // The flag is cleared first so that updateLoginViewStatus sees the
                            // finished countdown. The button is then re-enabled whether or not the
                            // phone number is still valid.
                            updateLoginViewStatus()
                            tv_send_captcha.isEnabled = true
                            tv_send_captcha.text = (getString(R.string.app_send_captcha))
                        }.subscribe()
            }
        }
    }

    override fun checkCaptcha(phoneNum: String, checkCaptchaVO: CheckCaptchaRes) {

    }

    override fun sendCaptchaSuccess() {
        super.sendCaptchaSuccess()

    }

    override fun onError(throwable: BaseException) {
        // On a failed request, the send button unlocks so the user can retry.
        isSendCaptchaIng = false
        tv_send_captcha.isEnabled = true
    }

    override fun initView() {
        super.initView()
        // A KEY_CLEAR_UPDATE event resets the form. It empties both inputs, cancels any running
        // countdown and restores the send button and its label.
        LiveDataBus.get().with(LiveDataBus.KEY_CLEAR_UPDATE, Boolean::class.java)
                .observe(this, Observer<Boolean> {
                    et_input_phonenum.setText("")
                    et_captcha.setText("")
                    mTimerFlowable?.dispose()
                    isSendCaptchaIng = false
                    updateLoginViewStatus()
                    tv_send_captcha.isEnabled = true
                    tv_send_captcha.text = (getString(R.string.app_send_captcha))
                })
        initPhoneViewListener()
        initCaptchaViewListener()

        initLoginViewListener()
    }

    private fun initLoginViewListener() {
        RxView.clicks(next_step).throttleFirst(2,TimeUnit.SECONDS).subscribe {

         }
    }

    private fun initCaptchaViewListener() {
        et_captcha.addTextChangedListener(SimpleTextWatcher{
            updateLoginViewStatus()
        })

        // throttleFirst drops extra taps within 2 seconds of an accepted one, so a double tap
        // sends one request.
        RxView.clicks(tv_send_captcha).throttleFirst(2,TimeUnit.SECONDS)
                .subscribe {
                    // The trimmed phone number is sent as typed; the button is only enabled once
                    // checkPhoneReg accepts it.
                    mPresenter.forgetPwd(ForgetPasswordReq(phone = et_input_phonenum.getTrimText(),validType = "3"))
                }
    }

    private fun initPhoneViewListener() {
        et_input_phonenum.onFocusChangeListener = object :MyOnFocusChangeListener(){
            override fun onFocusChangeFailed() {
                // The format hint is only updated for a non-empty number, so leaving an empty
                // field shows no error.
                if (et_input_phonenum.getTrimText().isNotEmpty()) {
                    if (!NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
                        hint_phone_format_error.visibility = View.VISIBLE
                    }else{
                        hint_phone_format_error.visibility = View.GONE
                    }
                }
            }

        }
        et_input_phonenum.addTextChangedListener(SimpleTextWatcher {
            updateLoginViewStatus()
            // The clear icon is shown only while the field has text.
            iv_clear_phonenum.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE})

        iv_clear_phonenum.setOnClickListener {
            et_input_phonenum.setText("")
            hint_phone_format_error.visibility = View.GONE
        }
    }

    private fun updateLoginViewStatus() {
        if (NumberUtils.checkPhoneReg(et_input_phonenum.getTrimText())) {
            hint_phone_format_error.visibility = View.GONE
            // Next step needs a captcha of at least 6 trimmed characters, so "12345" keeps it
            // disabled.
            next_step.isEnabled = et_captcha.getTrimText().length > 5
            tv_send_captcha.isEnabled = !isSendCaptchaIng
        }else{
            // An invalid number disables both buttons, even after the countdown has finished.
            next_step.isEnabled = false
            tv_send_captcha.isEnabled = false
        }
    }
}
