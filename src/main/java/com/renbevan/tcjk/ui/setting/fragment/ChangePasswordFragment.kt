/*
 * Shows a form for entering a new password twice, then asks ChangePasswordPresenter to set it
 * using the SMS token handed in through the fragment arguments. Text watchers on both fields call
 * updateBtnStatus, which enables submit and shows the eye icons. The eye icons switch between
 * masked and plain display. Submit checks that the two entries match and are well formed, then
 * sends both through DBUtils.getHmacSHA256. The view callbacks chain onward:
 * onChangePasswordSuccess starts logout, and logoutSuccess leaves for the login page.
 */
package com.renbevan.tcjk.ui.setting.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.network.retrofit.entity.request.PasswordVO
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeFragmentEvent
import com.renbevan.tcjk.ui.setting.activity.ChangePasswordActivity
import com.renbevan.tcjk.ui.setting.other.StarReplacement
import com.renbevan.tcjk.ui.setting.presenter.ChangePasswordPresenter
import com.renbevan.tcjk.ui.setting.presenter.IChangePasswordView
import com.renbevan.toast.ToastUtils

import org.greenrobot.eventbus.EventBus

class ChangePasswordFragment: BaseMvpFragment<ChangePasswordPresenter>(), IChangePasswordView {
    override fun setContentLayout(): Int {
        return R.layout.fragment_change_password
    }

    private var phoneNum: String?= null
    /**
     * Both visibility flags start false, matching the StarReplacement masking that initView puts
     * on both fields.
     */
    private var isPasswordVisable = false
    private var isPasswordAgainVisable = false

    /**
     * Read from the arguments in initView; submit forces it with !!, so a fragment built without
     * newInstance throws on submit.
     */
    private var smsToken: String?  = null

    /**
     * Hosting in any activity other than ChangePasswordActivity makes this cast throw. The event
     * is posted sticky, so a subscriber that registers after the page switch still receives it.
     */
    override fun logoutSuccess() {
        (activity as ChangePasswordActivity).jumpToLoginPage()
        EventBus.getDefault().postSticky(ChangeFragmentEvent(1))
    }

    /**
     * The custom toast layout is set before show so this success toast uses it; onDestroyView
     * later resets the toast view.
     */
    override fun onChangePasswordSuccess() {
        ToastUtils.setView(R.layout.toast_password_change)
        ToastUtils.show(R.string.change_success)
        mPresenter.logout()
    }



    override fun initView() {
        // The presenter is created here, before any listener can call it, and given this fragment
        // as its root view.
        mPresenter = ChangePasswordPresenter(this)
        mPresenter.mRootView = this
        // A key missing from the arguments leaves the matching field null instead of overwriting
        // it.
        arguments?.apply {
            getString(SMSTOKEN)?.run {
                smsToken = this
            }
            getString(PHONE_KEY)?.run {
                phoneNum = this
            }
        }


        // Both fields start masked, which matches the false visibility flags.
        requireView().findViewById<EditText>(R.id.et_password_again).transformationMethod =
            StarReplacement()
        requireView().findViewById<EditText>(R.id.et_password).transformationMethod =
            StarReplacement()
        requireView().findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every edit, so the submit state and icon visibility follow the typed length
            // at each keystroke.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {

            }


        })
        requireView().findViewById<EditText>(R.id.et_password_again).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {

            }


        })

        //密码明文
        requireView().findViewById<ImageView>(R.id.iv_Password_again).setOnClickListener(object :
                View.OnClickListener {
            // Flips the flag, then picks the transformation for the new state:
            // HideReturnsTransformationMethod for plain text or StarReplacement for masked. The
            // icon is swapped to match.
            override fun onClick(v: View?) {
                isPasswordAgainVisable = !isPasswordAgainVisable
                if (isPasswordAgainVisable) {
                    requireView().findViewById<EditText>(R.id.et_password_again).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    // Moves the cursor back to the end after the transformation swap, so typing
                    // carries on after the last character.
                    requireView().findViewById<EditText>(R.id.et_password_again).setSelection(requireView().findViewById<EditText>(R.id.et_password_again).text.length)
                    Glide.with(this@ChangePasswordFragment).load(R.mipmap.password_visible).into(
                        requireView().findViewById<ImageView>(R.id.iv_Password_again)
                    )
                } else {
                    requireView().findViewById<EditText>(R.id.et_password_again).transformationMethod =
                            StarReplacement()
                    requireView().findViewById<EditText>(R.id.et_password_again).setSelection(requireView().findViewById<EditText>(R.id.et_password_again).text.length)
                    Glide.with(this@ChangePasswordFragment).load(R.mipmap.passwod_unvisible)
                        .into(
                            requireView().findViewById<ImageView>(R.id.iv_Password_again)
                        )
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_Password).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle as the confirm field, but it acts on et_password and its own flag.
                isPasswordVisable = !isPasswordVisable
                if (isPasswordVisable) {
                    requireView().findViewById<EditText>(R.id.et_password).transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    requireView().findViewById<EditText>(R.id.et_password)
                        .setSelection(requireView().findViewById<EditText>(R.id.et_password).text.length)
                    Glide.with(this@ChangePasswordFragment).load(R.mipmap.password_visible).into(
                        requireView().findViewById<ImageView>(R.id.iv_Password)
                    )
                } else {
                    requireView().findViewById<EditText>(R.id.et_password).transformationMethod =
                            StarReplacement()
                    requireView().findViewById<EditText>(R.id.et_password)
                        .setSelection(requireView().findViewById<EditText>(R.id.et_password).text.length)
                    Glide.with(this@ChangePasswordFragment).load(R.mipmap.passwod_unvisible)
                        .into(
                            requireView().findViewById<ImageView>(R.id.iv_Password)
                        )
                }
            }

        })


        requireView().findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {

            }


        })
        requireView().findViewById<EditText>(R.id.et_password_again).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {

            }


        })
        requireView().findViewById<EditText>(R.id.et_password).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Checks only when focus leaves the field. The empty check uses the trimmed text,
                // so "   " counts as empty and shows the input hint. The format check uses the
                // untrimmed text.
                if ((!hasFocus)) {
                    if (requireView().findViewById<EditText>(R.id.et_password).getTrimText().length == 0) {
                        ToastUtils.show(R.string.input_password_hint)
                        return
                    } else {
                        if (!NumberUtils.passwordFormat(requireView().findViewById<EditText>(R.id.et_password).text.toString())) {
                            ToastUtils.show(R.string.password_format_error)
                            return
                        }
                    }
                }
            }

        }
        requireView().findViewById<EditText>(R.id.et_password_again).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if ((!hasFocus)) {
                    if (requireView().findViewById<EditText>(R.id.et_password_again).getTrimText().length == 0) {
                        ToastUtils.show(R.string.input_password_hint)
                        return
                    } else {
                        if (!NumberUtils.passwordFormat(requireView().findViewById<EditText>(R.id.et_password_again).text.toString())) {
                            ToastUtils.show(R.string.password_format_error)
                            return
                        }
                    }
                }
            }

        }


        // Three steps in order: an exact match of the raw texts, then NumberUtils.passwordFormat
        // on the trimmed confirm text, then the request. The first failing step shows its toast
        // and stops.
        requireView().findViewById<TextView>(R.id.submit).singleClick {
            // The compare uses untrimmed text, so "abc123" and "abc123 " fail here even though
            // both trim to the same value.
            if (requireView().findViewById<EditText>(R.id.et_password).text.toString() != requireView().findViewById<EditText>(
                    R.id.et_password_again
                ).text.toString()
            ) {
                ToastUtils.show(R.string.password_same)
                return@singleClick
            }

            if (!NumberUtils.passwordFormat(requireView().findViewById<EditText>(R.id.et_password_again).getTrimText())) {
                ToastUtils.show(R.string.password_format)
                return@singleClick
            }
            // Both entries are trimmed and passed through DBUtils.getHmacSHA256 before they go
            // into PasswordVO, with the SMS token first.
            mPresenter.setNewPassword(
                PasswordVO(
                    smsToken!!,
                    DBUtils.getHmacSHA256(requireView().findViewById<EditText>(R.id.et_password).getTrimText()),
                    DBUtils.getHmacSHA256(requireView().findViewById<EditText>(R.id.et_password_again).getTrimText())
                )
            )
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the ToastUtils.setView call in onChangePasswordSuccess, passing the activity
        // when the view goes away.
        ToastUtils.setCustomView(activity)
    }

    /**
     * Submit is enabled only when both fields hold at least six characters, spaces included. For
     * example, lengths 5 and 8 leave it disabled, and 6 and 6 enable it. Each eye icon is GONE
     * while its field is empty and VISIBLE otherwise.
     */
    fun updateBtnStatus() {
        // This only gates the button. The format and match rules are applied on focus loss and on
        // submit.
        requireView().findViewById<TextView>(R.id.submit).isEnabled = run {
            requireView().findViewById<EditText>(R.id.et_password).length() >= 6 && requireView().findViewById<EditText>(
                R.id.et_password_again
            ).length() >= 6
        }

        if (requireView().findViewById<EditText>(R.id.et_password).length() == 0) {
            requireView().findViewById<ImageView>(R.id.iv_Password).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_Password).visibility = View.VISIBLE
        }
        if (requireView().findViewById<EditText>(R.id.et_password_again).length() == 0) {
            requireView().findViewById<ImageView>(R.id.iv_Password_again).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_Password_again).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and initView, which reads them
         * back.
         */
        private const val SMSTOKEN = "smsToken"
        private const val PHONE_KEY = "phone_key"

        @JvmStatic
        fun newInstance(smsToken: String, phone: String) =
            ChangePasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(SMSTOKEN, smsToken)
                    putString(PHONE_KEY, phone)
                }
            }
    }


}
