/*
 * The second step of changing the bound phone. It collects a new phone number and a captcha, and
 * drives ChangeBindPhonePresenter. The send and submit clicks go to the presenter along with the
 * fixed type. The IChangePhoneView overrides here react to the presenter: one starts the resend
 * countdown, one builds the profile update from the user id argument and the new number, and one
 * hands success to the host ChangeBindPhoneActivity.
 */
package com.renbevan.tcjk.ui.person.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.singleClick
import com.renbevan.provider.trimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangeBindPhoneActivity
import com.renbevan.tcjk.ui.person.presenter.ChangeBindPhonePresenter
import com.renbevan.tcjk.ui.person.presenter.IChangePhoneView
import com.renbevan.tcjk.ui.setting.timer.MyCountTimer
import kotlinx.android.synthetic.main.fragment_bind_new_phone.*

/**
 * description : 绑定新手机号
 */
class BindNewPhoneFragment : BaseMvpFragment<ChangeBindPhonePresenter>(), IChangePhoneView {

    // Passed unchanged to both sendCaptcha and checkCaptcha, and nothing here reassigns it.
    private var type = 1

    override fun setContentLayout() = R.layout.fragment_bind_new_phone

    override fun updateUserInfo() {
        // Apart from the user id, only the phone slot of EditUserProfile is filled, and every
        // other field is null. arguments!! throws unless the fragment was built through
        // newInstance, which stores the id under USER_ID.
        mPresenter.updatePersonInfo(
            EditUserProfile(
                arguments!!.getString(USER_ID),
                null,
                null,
                null,
                null,
                et_phone.trimText,
                null,
                null
            )
        )
    }

    // The cast requires the fragment to be hosted by ChangeBindPhoneActivity, or it throws.
    override fun successUpdate() {
        (activity as ChangeBindPhoneActivity).successUpdate()
    }

    override fun updateCaptchaCode() {
        // Counts down 60 * 1000 = 60000 ms in 1000 ms steps on the send_captcha button, which is
        // 60 ticks.
        MyCountTimer(send_captcha, 60 * 1000, 1000).start()
    }

    override fun initView() {
        iv_dismiss.setOnClickListener {
            et_phone.setText("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created right after the base setup and before the listeners below are
        // attached, so any click already finds mPresenter set.
        mPresenter = ChangeBindPhonePresenter(this)
        mPresenter.mRootView = this
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        et_captcha.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        send_captcha.singleClick {
            mPresenter.sendCaptcha(et_phone.text.toString(), type)
        }
        submit.singleClick {
            mPresenter.checkCaptcha(et_captcha.trimText, et_phone.trimText, type)
        }
    }

    // Submit is enabled only when the captcha has exactly 6 characters and the phone exactly 11.
    // For example, 6 captcha characters with 10 phone digits keeps it disabled. The clear icon is
    // visible whenever the phone field holds non-blank text.
    fun updateBtnStatus() {
        submit.apply {
            isEnabled = et_captcha.length() == 6 && et_phone.length() == 11
        }
        iv_dismiss.apply {
            visibility = if (et_phone.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val USER_ID = "user"

        @JvmStatic
        fun newInstance(userId: String) =
            BindNewPhoneFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID, userId)
                }
            }
    }
}
