/*
 * The first step of changing the bound phone. It shows the current number masked and asks the user
 * to retype it in full before the host ChangeBindPhoneActivity moves on to binding a new one. The
 * number arrives through the arguments set by newInstance. A text watcher keeps the submit button
 * and the clear icon in step with the input.
 */
package com.renbevan.tcjk.ui.person.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.trimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangeBindPhoneActivity
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_verify_phone.*

/**
 * description : 验证旧手机
 */
class VerifyPhoneFragment : BaseFragment() {
    companion object {
        private const val KEY_PHONE = "tel"

        @JvmStatic
        fun newInstance(phone: String) =
            VerifyPhoneFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PHONE, phone)
                }
            }
    }

    override fun setContentLayout() = R.layout.fragment_verify_phone

    // Holds the unmasked number from the arguments and is the reference for both the enable check
    // and the submit check.
    private var phoneText: String? = null

    override fun initView() {
        arguments?.apply {
            getString(KEY_PHONE)?.let {
                phoneText = it
                // Keeps characters 0–2 and everything from index 7 on. An 11-character number
                // therefore shows its first three and last four characters with four stars
                // between.
                phone.text = "${it.substring(0, 3)}****${it.substring(7)}"
            }
        }
        iv_dismiss.setOnClickListener {
            userPhone.setText("")
        }
        userPhone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        submit.singleClick {
            // A match advances the host activity to the new-phone step, and any other input only
            // shows a toast.
            if (userPhone.text.toString() == phoneText) {
                (activity as ChangeBindPhoneActivity).bindNewPhone()
            } else {
                ToastUtils.show("手机号错误")
            }
        }
    }


    fun updateBtnStatus() {
        submit.apply {
            // Enabled only when the trimmed input equals the stored number exactly.
            isEnabled = phoneText == userPhone.trimText
        }
        if (userPhone.trimText.isNotEmpty()) iv_dismiss.visibility =
            View.VISIBLE
        else iv_dismiss.visibility = View.GONE
    }


}
