/*
 * Connects the chat input menu to the chat screen. Typed text goes to the activity for sending,
 * and typing events are ignored. Touches on the press-to-speak button go to the voice recorder
 * view, whose finished recording the activity then sends as a voice message.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.view.MotionEvent
import android.view.View
import com.renbevan.easemob.EaseVoiceRecorderView
import com.renbevan.easemob.view.EaseChatInputMenu
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.umeng.analytics.MobclickAgent

class ChatInputListener(private val activity: ChatMessageActivity): EaseChatInputMenu.ChatInputMenuListener{
    override fun onSendMessage(content: String) {
        activity.sendTextMessage(content)
    }

    override fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
        // Only the initial press is logged, so one press-and-release records one analytics event.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            MobclickAgent.onEvent(activity, UmengEvent.conversation_tapTalk)
        }
        return activity.findViewById<EaseVoiceRecorderView>(R.id.voice_recorder).onPressToSpeakBtnTouch(v, event) { voiceFilePath, voiceTimeLength ->
            activity.sendVoiceMessage(voiceFilePath, voiceTimeLength)
        }
    }
}
