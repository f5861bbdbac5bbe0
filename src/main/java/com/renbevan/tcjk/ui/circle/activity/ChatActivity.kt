/*
 * Shows the message list of one chat conversation. start() puts the target user id and chat type
 * into the intent, and onCreate reads them back. initView builds a ChatAdapter over the shared
 * datas list and asks the presenter to load that user's messages. The presenter, as this
 * IChatView, pushes results through updataMessages.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.ChatAdapter
import com.renbevan.tcjk.ui.circle.presenter.ChatPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChatView

/**
 * 圈子聊天
 */
class ChatActivity : BaseMvpActivity<ChatPresenter>(), IChatView {
    companion object {
        /**
         * The extra keys must match the ones onCreate reads.
         */
        fun start(context: Context, toChatImUserId: String, chatType: Int) {
            context.startActivity(Intent(context, ChatActivity::class.java).apply {
                putExtra("toChatImUserId", toChatImUserId)
                putExtra("chatType", chatType)
            })
        }
    }

    private lateinit var toChatImUserId: String
    private var chatType: Int = 1
    /**
     * ChatAdapter holds this same list, so updates must change it in place rather than assign a
     * new list.
     */
    private val datas = mutableListOf<EMMessage>()
    private lateinit var adapter: ChatAdapter

    /**
     * Replaces every message and redraws all rows, so an empty list clears the screen.
     */
    override fun updataMessages(messages: List<EMMessage>) {
        datas.clear()
        datas.addAll(messages)
        adapter.notifyDataSetChanged()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        adapter = ChatAdapter(this, datas)
        RecyclerViewUtil.initNoDecoration(this, findViewById(R.id.recyclerview), adapter)
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(SpacesItemDecoration(20))
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Relies on toChatImUserId already being set by onCreate.
        mPresenter!!.loadMessages(toChatImUserId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the extra is missing. It is read before super.onCreate so the lateinit field
        // is set before the base class's onCreate runs.
        toChatImUserId = intent.getStringExtra("toChatImUserId")!!
        chatType = intent.getIntExtra("chatType", 1)
        super.onCreate(savedInstanceState)
    }

    override fun initPresenter() {
        mPresenter = ChatPresenter()
        mPresenter!!.setMRootView(this)
    }

    override fun onStartRecord() {
    }
    override fun onStopRecord() {
    }
    override fun onSendMessage(message: EMMessage) {
    }

    override fun updataVoiceStrength(strength: Int) {
    }
}
