/*
 * Runs an audio call with a friend, known by a chat id and a conference id. newInstance stores
 * both in the arguments and onCreate reads them back. The base audio fragment gets them through
 * getRemoteUserId and getConfId. pubLocalStream passes true to EaseConferenceClient, where the
 * video fragments pass false.
 */
package com.renbevan.tcjk.ui.call.fragment.friend

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.fragment.base.BaseAudioCallFragment

class FriendAudioCallFragment : BaseAudioCallFragment() {

    private var chatId: String = ""
    var confrenceId: String = ""
    companion object {
        fun newInstance(chatId: String, confId: String): Fragment = FriendAudioCallFragment().apply {
            arguments = Bundle().apply {
                putString("chatId", chatId)
                putString("confId",confId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to "", so getRemoteUserId and getConfId never return null
            // even when the arguments hold no ids.
            chatId = it.getString("chatId",  "")
            confrenceId = it.getString("confId",  "")
        }
    }

    override fun getConfId(): String {
        return confrenceId
    }


    override fun pubLocalStream() {
        EaseConferenceClient.pubLocalStream(true)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
    }

    override fun getRemoteUserId(): String {
        return chatId
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_audio
    }
}
