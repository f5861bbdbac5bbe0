/*
 * Connects the chat input menu to ExpertChatActivity. Typed text is forwarded for sending. Touches
 * on the hold-to-talk button are handed to the activity's voice recorder view, which reports the
 * finished recording back for sending as a voice message. Typing changes are ignored.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.view.MotionEvent
import android.view.View

import com.renbevan.easemob.EaseVoiceRecorderView
import com.renbevan.easemob.view.EaseChatInputMenu
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.umeng.analytics.MobclickAgent

/**
 * Description 输入框监听
 *
 */
internal class ChatInputListener(private val activity: ExpertChatActivity) : EaseChatInputMenu.ChatInputMenuListener{
    /**
     * 发送文本消息
     *
     * @param content
     * message content
     */
    override fun onSendMessage(content: String) {
        activity.sendTextMessage(content)
    }

    override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
        // The event is logged only on ACTION_DOWN, so one press counts once rather than once per
        // move or release.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            MobclickAgent.onEvent(activity, UmengEvent.conversation_tapTalk)
        }
        // The recorder view is looked up by id on every touch. Its return value tells the input
        // menu whether the touch was consumed. The lambda runs with the recorded file path and
        // length once a recording is finished.
        return (activity.findViewById(R.id.voice_recorder) as EaseVoiceRecorderView)
                .onPressToSpeakBtnTouch(v, event) { voiceFilePath, voiceTimeLength -> activity.sendVoiceMessage(voiceFilePath, voiceTimeLength) }
    }

    /**
     * Deliberately empty, so typing triggers nothing here.
     */
    override fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
