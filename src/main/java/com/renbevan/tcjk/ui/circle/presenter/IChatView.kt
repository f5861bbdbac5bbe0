/*
 * The contract a single-chat screen fulfils for its presenter. The presenter hands it loaded
 * conversation messages, record start and stop, each message given over for sending, and the voice
 * strength while recording.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * Describe:单聊
 */
interface IChatView : BaseView {

    /**
     * The base activity calls initActivityView once it is created: the presenter is set up
     * first, since initView loads the messages through it.
     */
    override fun initActivityView() {
        initPresenter()
        initView()
    }

    fun initPresenter()

    fun initView()

    /**
     * 加载到的会话消息
     */
    fun updataMessages(messages: List<EMMessage>)

    fun onStartRecord()

    fun onStopRecord()

    /**
     * 消息已交给发送
     */
    fun onSendMessage(message: EMMessage)

    fun updataVoiceStrength(strength: Int)
}
