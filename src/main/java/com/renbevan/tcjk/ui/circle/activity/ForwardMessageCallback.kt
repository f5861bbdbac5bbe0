/*
 * Reports the result of forwarding a message. On success or error it closes the forwarding
 * progress dialog and shows a state dialog, passing true or false for the outcome.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

class ForwardMessageCallback(private val activity: ChatMessageActivity, private val newMessage: EMMessage) :
    EMCallBack {

    override fun onSuccess() {
        // Dialog work is posted to the UI thread because the callback may arrive on another
        // thread.
        activity.runOnUiThread {
            activity.translateLoadingDialog?.dismissAllowingStateLoss()
            activity.showTranslateStateDialog(true)

        }
    }

    override fun onProgress(progress: Int, status: String?) {

    }

    override fun onError(code: Int, error: String?) {
        activity.runOnUiThread {

            activity.translateLoadingDialog?.dismissAllowingStateLoss()
            activity.showTranslateStateDialog(false)

        }
    }

}
