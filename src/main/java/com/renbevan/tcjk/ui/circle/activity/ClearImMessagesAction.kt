/*
 * When invoked, it shows a confirmation dialog. Only when the user confirms does it clear all
 * messages of the activity group's IM conversation, which the true argument asks the chat manager
 * to create if it does not exist.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.hyphenate.chat.EMClient
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.dialog.DeleteStringDialog

private class ClearImMessagesAction(private val activity: CircleDetailNewActivity) : () -> Unit {
    override fun invoke() {
        val string = activity.getString(R.string.clear_im_messages_hint)
        DeleteStringDialog.newInstance(string, "确认") {
            // 2 = group chat conversation
            EMClient.getInstance().chatManager().getConversation(
                activity.groupId,
                EaseCommonUtils.getConversationType(2),
                true
            ).clearAllMessages()
        }.show(activity.supportFragmentManager, "clearImMessage")
    }
}
