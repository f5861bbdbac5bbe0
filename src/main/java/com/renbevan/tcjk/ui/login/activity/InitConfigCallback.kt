/*
 * Accepts an EMValueCallBack result and discards it, since success and error both do nothing.
 */
package com.renbevan.tcjk.ui.login.activity

import com.hyphenate.EMValueCallBack

internal class InitConfigCallback : EMValueCallBack<Any> {
    override fun onSuccess(value: Any?) {
    }

    override fun onError(error: Int, errorMsg: String?) {
    }
}
