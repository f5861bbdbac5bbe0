/*
 * Reacts to each edit of the phone box. It resizes the box's text and enables the code and login
 * buttons based on field lengths. It shows the clear icon only while the box holds text.
 */
package com.renbevan.tcjk.ui.login.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.renbevan.tcjk.util.changeTextSize

/**
 * text changed listener for login activity's edit phone
 *@param  edit：手机号框
edit 手机号框
code  获取验证码的按钮
btn  登录按钮
editCode  验证码框
iconClear 清除按钮
 */
internal class EditPhoneTextWatcher(private val edit: AppCompatEditText,private val code: TextView,private val btn: TextView,private val editCode: EditText,private val iconClear: ImageView) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        edit.changeTextSize()
        // The code button is changed only while it shows exactly this label; with any other text,
        // its enabled state is left as it is.
        if (TextUtils.equals("获取验证码", code.text.toString())) {
            code.isEnabled = s != null && s.length == 11
        }
        // Login needs both fields full, with 11 phone characters and 6 code characters; for
        // example, 11 and 5 keeps the button disabled.
        btn.isEnabled = edit.length() == 11 && editCode.length() == 6
        if (edit.length() == 0) {
            iconClear.visibility = View.GONE
        } else {
            iconClear.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
