/*
 * Invoked as a no-argument function, it empties the wrapped phone box by setting empty text.
 */
package com.renbevan.tcjk.ui.login.activity

import androidx.appcompat.widget.AppCompatEditText

/**
 * 清除手机号
 * @param edit 手机号框
 */
internal class ClearTextAction(private val edit: AppCompatEditText) : () -> Unit{
    override fun invoke() {
        edit.setText("")
    }
}
