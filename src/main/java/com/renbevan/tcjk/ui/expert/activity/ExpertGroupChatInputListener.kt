/*
 * Connects the chat input menu to ExpertGroupChatActivity: typed text goes to sendTextMessage, and
 * press-to-speak touches go to the layout's voice_recorder view, whose completion callback sends
 * the recording as a voice message.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.view.MotionEvent
import android.view.View
import com.renbevan.easemob.EaseVoiceRecorderView
import com.renbevan.easemob.view.EaseChatInputMenu
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.umeng.analytics.MobclickAgent

class ExpertGroupChatInputListener(private val activity: ExpertGroupChatActivity): EaseChatInputMenu.ChatInputMenuListener {
    override fun onSendMessage(content: String) {
        activity.sendTextMessage(content)
    }

    override fun onTyping(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the initial press is logged, so a press-and-release counts once.
                    MobclickAgent.onEvent(activity, UmengEvent.conversation_tapTalk)
                }
            }
        }
        // Every touch event reaches the recorder view, whether it was logged or not.
        return activity.findViewById<EaseVoiceRecorderView>(R.id.voice_recorder).onPressToSpeakBtnTouch(v, event, object : EaseVoiceRecorderView.EaseVoiceRecorderCallback {
            override fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int) {
                // The !! throws if the recorder reports a null path.
                activity.sendVoiceMessage(voiceFilePath!!, voiceTimeLength)
            }
        })
    }

}
