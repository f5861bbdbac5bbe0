/*
 * Shows the phone number from its arguments with the middle masked and asks the user to type it in
 * full. Each text change runs updateBtnStatus, which enables submit only when the trimmed input is
 * 11 characters. On submit, an exact match calls bindNewPhone on the host activity and anything
 * else shows a toast. Build the fragment with newInstance so that initView finds the number.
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
import kotlinx.android.synthetic.main.fragment_pay_failed.*

class PayFailedwithHoldingFragment : BaseFragment() {

    companion object {
        private const val KEY_PHONE = "tel"
        @JvmStatic
        fun newInstance(phone: String) = PayFailedwithHoldingFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PHONE, phone)
            }
        }
    }

    // Full number used for the submit check. It stays null when the argument is missing, so no
    // input can match.
    private var phoneText:String?=null
    override fun setContentLayout(): Int {
        return R.layout.fragment_pay_failed
    }

    override fun initView() {
        arguments?.getString(KEY_PHONE)?.let {
            phoneText = it
            // Keeps characters 0 to 2 and everything from index 7, so 13812345678 shows as
            // 138****5678. The number needs at least seven characters.
            phone.text = "${it.substring(0,3)}****${it.substring(7)}"
        }

        // X按钮清空输入
        iv_dismiss.setOnClickListener {
            // Clearing the field also fires onTextChanged, which hides this button and disables
            // submit.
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
