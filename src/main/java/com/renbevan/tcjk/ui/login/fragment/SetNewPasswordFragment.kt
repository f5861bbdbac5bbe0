/*
 * Runs the screen where the user enters a new password after SMS verification. The host sets
 * phoneNum and smsCode, and a tap on confirm sends them with the hashed password to
 * SetPasswordPresenter. The presenter reports the result back through the ISetPasswordView
 * callbacks. Each of those callbacks posts true on the LiveDataBus KEY_CLEAR_UPDATE channel,
 * empties the field and shows a toast. The same text field drives several things: the eye icon's
 * visibility, whether the confirm button is enabled, the length warnings and the masking toggle.
 * Views are looked up with requireView() every time, so these methods only work while the view
 * exists.
 */
package com.renbevan.tcjk.ui.login.fragment

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.presenter.ISetPasswordView
import com.renbevan.tcjk.ui.login.presenter.SetPasswordPresenter
import com.renbevan.tcjk.ui.setting.other.WordReplacement
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit

class SetNewPasswordFragment : BaseMvpFragment<SetPasswordPresenter>(), ISetPasswordView {

    /**
     * phoneNum and smsCode are read only when confirm is tapped, so they must be set before then,
     * or the request carries empty strings.
     */
    var phoneNum = ""
    var smsCode = ""

    /**
     * On success, other observers of KEY_CLEAR_UPDATE are notified first, then the typed password
     * is cleared so it does not stay on screen.
     */
    override fun setPasswordSuccess() {
        LiveDataBus.get().with(LiveDataBus.KEY_CLEAR_UPDATE).value = true
        requireView().findViewById<AppCompatEditText>(R.id.et_input_password).setText("")
        ToastUtils.show("密码已重置成功")
    }

    /**
     * Only validType "0", the value this fragment sends, is handled. Any other value, null
     * included, is ignored silently.
     */
    override fun forgetPwd(validType: String?) {
        when (validType) {
            "0" -> {
                LiveDataBus.get().with(LiveDataBus.KEY_CLEAR_UPDATE).value = true
                requireView().findViewById<AppCompatEditText>(R.id.et_input_password).setText("")
                ToastUtils.show("密码已重置成功")
            }
        }
    }

    override fun initView() {
        initPasswordViewListener()
        initLoginViewListener()
        initOtherViewListener()
    }

    private fun initOtherViewListener() {

    }


    private fun initLoginViewListener() {
        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap sends one request.
        RxView.clicks(this.requireView().findViewById<TextView>(R.id.confirm_change_password)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The trimmed password goes through DBUtils.getHmacSHA256, so the raw text is never
            // put into the request. validType "0" matches the branch handled in forgetPwd.
            mPresenter.forgetPwd(ForgetPasswordReq(newPwd = DBUtils.getHmacSHA256(this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).getTrimText()),phone = phoneNum,smCode = smsCode, validType = "0" ))
        }
    }

    private fun initPasswordViewListener() {
        this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).onFocusChangeListener = object : MyOnFocusChangeListener() {
            override fun onFocusChangeFailed() {
                // Warns about an empty field first, then about one that is too short. For example,
                // "abc12" trims to 5 characters and gets password_format_error.
                if (this@SetNewPasswordFragment.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).getTrimText().isEmpty())
                    ToastUtils.show(R.string.please_input_password)
                else if (this@SetNewPasswordFragment.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).getTrimText().length < 6)
                    ToastUtils.show(R.string.password_format_error)
            }
        }
        this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).transformationMethod = WordReplacement()
        // Every edit reruns updateLoginViewStatus, so the icon and the button follow the text as
        // it is typed.
        this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).addTextChangedListener(SimpleTextWatcher {
            updateLoginViewStatus()
        })

        RxView.clicks(this.requireView().findViewById<AppCompatImageView>(R.id.iv_display_password)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // When the flag is true, the password is shown as plain text with the visible icon;
            // when it is false, WordReplacement masks it. The flag flips after each handled tap.
            if (mPasswordVisibility) {
                this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                Glide.with(this).load(R.mipmap.ic_password_visible).into(this.requireView().findViewById<AppCompatImageView>(R.id.iv_display_password))
            } else {
                this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).transformationMethod = WordReplacement()
                Glide.with(this).load(R.mipmap.ic_password_invisible).into(this.requireView().findViewById<AppCompatImageView>(R.id.iv_display_password))
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the trimmed text.
            this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).setSelection(this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).getTrimText().length)
            mPasswordVisibility = !mPasswordVisibility
        }
    }

    private fun updateLoginViewStatus() {
        // The eye icon is hidden while the field is empty. The button needs more than 5 trimmed
        // characters: "12345" leaves it disabled and "123456" enables it, which matches the
        // under-6 warning.
        this.requireView().findViewById<AppCompatImageView>(R.id.iv_display_password).visibility =
                if (this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).contentIsEmpty()) View.GONE
                else View.VISIBLE
        this.requireView().findViewById<TextView>(R.id.confirm_change_password).isEnabled =
                this.requireView().findViewById<AppCompatEditText>(R.id.et_input_password).getTrimText().length > 5
    }


    /**
     * Starts false and is only changed by the eye icon's click handler.
     */
    private var mPasswordVisibility = false

    override fun setContentLayout(): Int {
        return R.layout.fragment_set_new_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here, after the view exists. The click handlers only read
        // mPresenter when tapped.
        mPresenter = SetPasswordPresenter(this)
        mPresenter.mRootView = this
    }
    override fun onResume() {
        super.onResume()
        // The page timer started here is closed by onPageEnd in onPause under the same name, so
        // the two must stay paired.
        MobclickAgent.onPageStart("SetNewPasswordFragment")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("SetNewPasswordFragment")
    }
}
