/*
 * Confirms with the user, then clears every locally stored message of one conversation, chosen by
 * id and chat type from the intent.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.hyphenate.chat.EMClient
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.ease.EaseConstant
import com.renbevan.tcjk.ui.dialog.DeleteStringDialog
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_circle_clean_chat.*

/**
 * 清空聊天记录：确认后删除本地的全部消息。type 1 是圈子的群聊，其他为好友单聊
 */
class CircleCleanChatActivity : BaseActivity() {

    companion object {
        private const val KEY_CHAT_ID = "KEY_CHAT_ID"
        private const val KEY_TYPE = "KEY_TYPE"

        fun show(activity: Activity, chatId: String, type: Int) {
            val intent = Intent(activity, CircleCleanChatActivity::class.java)
            intent.putExtra(KEY_CHAT_ID, chatId)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_clean_chat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "聊天记录"
        val chatId = intent.getStringExtra(KEY_CHAT_ID) ?: ""
        // Here type 1 means group chat and any other value means single chat, and a missing extra
        // counts as 1. This differs from ChatMessageActivity, where 1 is single and 2 is group.
        val chatType = if (intent.getIntExtra(KEY_TYPE, 1) == 1) EaseConstant.CHATTYPE_GROUP else EaseConstant.CHATTYPE_SINGLE
        ll_clear_messages.singleClick {
            DeleteStringDialog.newInstance(getString(R.string.clear_im_messages_hint), "确认") {
                // The true flag lets the SDK create the conversation if it does not exist, so
                // there is always an object to clear. Only local messages are cleared.
                EMClient.getInstance().chatManager()
                    .getConversation(chatId, EaseCommonUtils.getConversationType(chatType), true)
                    .clearAllMessages()
                ToastUtils.show("聊天记录已清空")
            }.show(supportFragmentManager, "clearImMessage")
        }
    }
}
