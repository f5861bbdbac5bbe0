/*
 * Shows a masked copy of a phone number passed in through arguments and asks the user to retype it
 * in full, calling the host activity's bindNewPhone only when the typed text equals the stored
 * number. newInstance stores the number in the arguments, and initView reads it into phoneText and
 * wires the clear icon, the text watcher and the submit button. On every edit, updateBtnStatus
 * recomputes whether submit is enabled and whether the clear icon is visible.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangeBindPhoneActivity
import com.renbevan.toast.ToastUtils

/**
 * 支付成功开药盒界面
 * Use the [PaySuccessOpenMedicineBoxFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PaySuccessOpenMedicineBoxFragment : BaseFragment() {
    /**
     * Full unmasked number taken from the arguments; it stays null until initView finds one, and
     * the submit check compares typed text against it.
     */
    private var phoneText: String? = null
    override fun setContentLayout(): Int {
        return R.layout.fragment_pay_success_open_medicine_box
    }

    companion object {
        /**
         * Argument key under which newInstance stores the number and initView reads it back.
         */
        private const val KEY_PHONE = "tel"

        @JvmStatic
        fun newInstance(phone: String) =
            PaySuccessOpenMedicineBoxFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_PHONE, phone)
                arguments = bundle
            }
    }

    override fun initView() {
        arguments?.let {
            // With no number, masking is skipped and phoneText stays null, so no typed text can
            // match on submit.
            val phone = it.getString(KEY_PHONE) ?: return@let
            phoneText = phone
            // Mask the middle digits of the phone number
            requireView().findViewById<TextView>(R.id.phone).run {
                // Keeps the first three characters and everything from index seven on, so
                // 13812345678 shows as 138****5678; the number must have at least seven
                // characters.
                val prefix= phone.substring(0,3)
                val suffix = phone.substring(7)
                this.text = "$prefix****$suffix"
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).setOnClickListener {
            requireView().findViewById<EditText>(R.id.userPhone).setText("")
        }

        // Each edit reruns updateBtnStatus so the button and clear icon track the current text.
        requireView().findViewById<EditText>(R.id.userPhone).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateBtnStatus()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        requireView().findViewById<TextView>(R.id.submit).singleClick {
            val phone = requireView().findViewById<EditText>(R.id.userPhone)
            // A match requires the host activity to be ChangeBindPhoneActivity, since it is cast
            // to call bindNewPhone.
            if (phone.text.toString() == phoneText) {
                (activity as ChangeBindPhoneActivity).bindNewPhone()
            } else {
                ToastUtils.show("手机号错误")
            }
        }
    }

    fun updateBtnStatus() {
        // Submit is enabled only at exactly 11 trimmed characters, and the clear icon shows
        // whenever the trimmed text is non-empty.
        requireView().findViewById<TextView>(R.id.submit).isEnabled = requireView().findViewById<EditText>(R.id.userPhone)
            .getTrimText().length == 11
        if (requireView().findViewById<EditText>(R.id.userPhone).getTrimText().isNotEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.GONE
        }
    }

}
