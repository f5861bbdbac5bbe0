/*
 * Displays a masked copy of the phone number passed to newInstance and asks the user to enter it
 * again. A text watcher keeps the submit button enabled only for 11 trimmed characters and shows
 * the clear button while input exists. When submitted text equals the stored number, bindNewPhone
 * is called on the host activity. Otherwise a toast reports the wrong number.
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
import kotlinx.android.synthetic.main.fragment_pay_success.*

class PaySuccessFragment : BaseFragment() {

    companion object {
        private const val KEY_PHONE = "tel"
        @JvmStatic
        fun newInstance(phone: String) = PaySuccessFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PHONE, phone)
            }
        }
    }

    // Holds the unmasked number for comparison. It is null if newInstance was bypassed, so nothing
    // typed can match.
    private var phoneText:String?=null

    override fun setContentLayout(): Int {
        return R.layout.fragment_pay_success
    }

    override fun initView() {
        arguments?.getString(KEY_PHONE)?.let {
            phoneText = it
            // Prints characters 0 to 2 and 7 onward with four stars between, so 13712345678 shows
            // as 137****5678.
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
                // Runs on every edit, including the clear from iv_dismiss, so both buttons follow
                // the field's content.
                updateBtnStatus()
            }

        })

        // 提交
        submit.singleClick {
            // The cast requires the host activity to be a ChangeBindPhoneActivity.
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
