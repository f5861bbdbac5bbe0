package com.renbevan.tcjk.ui.login.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.renbevan.tcjk.util.changeTextSize

/**
 * text changed listener for login activity's edit code
 *@param editCode : vertifyCodeEditText
 * @param btn : btnLogin
 * @param  edit  手机号框
 */
internal class EditCodeTextWatcher(private val editCode: EditText, private val btn: TextView, private val edit: AppCompatEditText) : TextWatcher {

    /**
     * Runs after each edit of the code box, resizing its text before rechecking the login button.
     */
    override fun afterTextChanged(s: Editable?) {
        editCode.changeTextSize()
        // Login is enabled only when the phone box holds exactly 11 characters and this code box
        // exactly 6; any other length, including empty, disables it.
        btn.isEnabled = edit.length() == 11 && editCode.length() == 6
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
