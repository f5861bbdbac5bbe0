/*
 * Shows the number passed through newInstance with its middle digits masked and has the user
 * retype it. Every edit calls updateBtnStatus, so submit is enabled only at 11 trimmed characters
 * and the clear button only while there is text. A submitted value equal to the stored number
 * calls bindNewPhone on the host activity, and a mismatch shows a toast. initView reads the
 * argument, so the fragment must be created through newInstance.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangeBindPhoneActivity
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_pay_failed_withholding_no_account.*

class PayFailedwithHoldingNoAccountFragment : BaseFragment() {

    companion object {
        private const val KEY_PHONE = "tel"
        @JvmStatic
        fun newInstance(phone: String) = PayFailedwithHoldingNoAccountFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PHONE, phone)
            }
        }
    }

    // Stays null without the argument, and then every submit shows the toast.
    private var phoneText:String?=null

    override fun setContentLayout(): Int {
        return R.layout.fragment_pay_failed_withholding_no_account
    }

    override fun initView() {
        arguments?.getString(KEY_PHONE)?.let {
            phoneText = it
            // Takes the first three characters plus the tail from index 7, so 13912345678 becomes
            // 139****5678.
            phone.text = "${it.substring(0,3)}****${it.substring(7)}"
        }
        // X按钮清空输入
        iv_dismiss.setOnClickListener {
            userPhone.setText("")
        }

        // 更新提交按钮状态
        userPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateBtnStatus()
            }

        })

        // 提交
        submit.singleClick {
            // Compares the raw field text with the stored number. The host activity must be a
            // ChangeBindPhoneActivity or the cast fails.
            if(userPhone.text.toString() == phoneText){
                (activity as ChangeBindPhoneActivity).bindNewPhone()
            }else{
                ToastUtils.show("手机号错误")
            }
        }
    }


    fun updateBtnStatus(){
        submit.isEnabled = userPhone.getTrimText().length == 11
        iv_dismiss.isVisible = userPhone.getTrimText().isNotEmpty()
    }

}
