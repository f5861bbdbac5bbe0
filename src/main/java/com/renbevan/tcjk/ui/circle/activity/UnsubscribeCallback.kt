/*
 * Receives a String result or error code from a Hyphenate call, and discards both.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.hyphenate.EMValueCallBack

class UnsubscribeCallback internal constructor(): EMValueCallBack<String> {

    override fun onSuccess(value: String) {
    }

    override fun onError(error: Int, errorMsg: String?) {
    }

}
