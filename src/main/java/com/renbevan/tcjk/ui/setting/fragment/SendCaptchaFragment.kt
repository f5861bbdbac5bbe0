/*
 * Shows a masked phone number, sends a verification code to it and checks the code the user
 * enters, inside a ChangePasswordActivity. The phone arrives through the fragment arguments set by
 * newInstance. onViewCreated builds the CaptchaPresenter and wires the send and submit buttons to
 * it. The presenter answers through the ICaptchaView callbacks: a sent code starts a 60-second
 * countdown on the send button, a failure re-enables that button, and a verified code is handed to
 * the host activity. Each edit in the code field runs updateBtnStatus, which controls the submit
 * button and the clear icon.
 */
package com.renbevan.tcjk.ui.setting.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.getTrimText
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.setting.activity.ChangePasswordActivity
import com.renbevan.tcjk.ui.setting.presenter.CaptchaPresenter
import com.renbevan.tcjk.ui.setting.presenter.ICaptchaView
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class SendCaptchaFragment : BaseMvpFragment<CaptchaPresenter>(), ICaptchaView {

    /**
     * Code type passed to the presenter with every send and check request.
     */
    private var type = 2

    companion object {

        /**
         * Argument key under which newInstance stores the phone number that onViewCreated reads
         * back.
         */
        private const val KEY_PHONE = "tel"

        @JvmStatic
        fun newInstance(phone: String): SendCaptchaFragment {
            val fragment = SendCaptchaFragment()
            val bundle = Bundle()
            bundle.putString(KEY_PHONE, phone)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int = R.layout.fragment_send_captcha

    /**
     * Reads the entered code from the host's view tree and passes it to replaceChangePassword. The
     * cast throws if the host is not a ChangePasswordActivity.
     */
    override fun checkCaptchaSuccess() {
        (activity as ChangePasswordActivity).apply {
            replaceChangePassword(findViewById<EditText>(R.id.et_captcha)!!.getTrimText())
        }
    }

    /**
     * Re-enables the send button that the click handler disabled, so a failed request can be
     * retried.
     */
    override fun onError(throwable: BaseException) {
        requireView().findViewById<TextView>(R.id.send_captcha).isEnabled = true
    }

    override fun sendCaptchaSuccess() {
        ToastUtils.show(R.string.captcha_success)

        // Emits 0 through 59 at one-second intervals, the first at once, and handles them on the
        // main thread. The label shows 60 - it, so it counts down from 60 to 1. Binding to
        // DESTROY_VIEW disposes the countdown when the view is torn down, so these callbacks do
        // not run without a view.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext {
                    // The button is disabled again on every tick, so the code cannot be re-sent
                    // during the countdown.
                    requireView().findViewById<TextView>(R.id.send_captcha).apply {
                        isEnabled = false
                    }
                    requireView().findViewById<TextView>(R.id.send_captcha).text = getString(R.string.count_time_hint, (60 - it).toString())
                }.doOnComplete {
                    // After the last tick the button is enabled again and gets back its original
                    // label.
                    requireView().findViewById<TextView>(R.id.send_captcha).isEnabled = true
                    requireView().findViewById<TextView>(R.id.send_captcha).text = getString(R.string.send_captcha)
                }.subscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            getString(KEY_PHONE)?.apply {

                // The presenter is built, and given this fragment as its view, before either
                // button can call it.
                mPresenter = CaptchaPresenter(this@SendCaptchaFragment)
                mPresenter.mRootView = this@SendCaptchaFragment

                // Only an 11-character number is accepted. Any other length shows a toast and
                // closes the host activity. A valid number such as 12345678901 is shown as
                // 123****8901.
                if (length != 11) {
                    ToastUtils.show("手机号码异常")
                    activity?.finish()
                } else {
                    // 隐藏手机号中间四位
                    requireView().findViewById<TextView>(R.id.tv_phone).text = replaceRange(3, 7, "****").toString()
                    // Throttling drops taps that come within 2 seconds of the last accepted one.
                    // The button is disabled at once and stays so until onError or the countdown
                    // re-enables it.
                    RxView.clicks(requireView().findViewById(R.id.send_captcha))
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .subscribe {
                                requireView().findViewById<TextView>(R.id.send_captcha).isEnabled = false
                                mPresenter.sendCaptcha(this, type)
                            }

                    // Sends the trimmed code with the phone and type. The presenter reports
                    // success through checkCaptchaSuccess.
                    RxView.clicks(requireView().findViewById(R.id.submit))
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe {
                                mPresenter.checkCaptcha(requireView().findViewById<EditText>(R.id.et_captcha)!!.getTrimText(), this, type)
                            }
                }
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).setOnClickListener {
            // Clearing the field fires onTextChanged, so updateBtnStatus then hides this icon and
            // disables submit.
            requireView().findViewById<EditText>(R.id.et_captcha).setText("")
        }

        requireView().findViewById<EditText>(R.id.et_captcha).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Only this callback does work: it re-evaluates both controls on every edit.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }
        })
    }

    /**
     * Submit is enabled only at exactly 6 characters, counted untrimmed, so 5 or 7 leave it
     * disabled. The clear icon shows only while the trimmed text is non-empty, so a field holding
     * only spaces keeps it hidden.
     */
    fun updateBtnStatus() {
        requireView().findViewById<TextView>(R.id.submit).isEnabled = requireView().findViewById<EditText>(R.id.et_captcha).length() == 6

        if (requireView().findViewById<EditText>(R.id.et_captcha)!!.getTrimText().isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.VISIBLE
        }
    }


}
