/*
 * Runs a video call with a friend. newInstance stores the chat id and conference id, onCreate
 * reads them back, and the base video fragment gets them through getRemoteUserId and getConfId. It
 * differs from the audio friend call only in publishing with false and in using the video layout.
 */
package com.renbevan.tcjk.ui.call.fragment.friend

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.fragment.base.BaseVideoCallFragment

class FriendCallFragment : BaseVideoCallFragment() {

    private var chatId: String = ""
    var confrenceId: String = ""
    companion object {
        fun newInstance(chatId: String, confId: String): Fragment = FriendCallFragment().apply {
            arguments = Bundle().apply {
                putString("chatId", chatId)
                putString("confId",confId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to "", so an empty id reaches the base fragment instead of
            // null.
            chatId = it.getString("chatId",  "")
            confrenceId = it.getString("confId",  "")
        }
    }

    override fun getConfId(): String {
        return confrenceId
    }


    override fun pubLocalStream() {
        EaseConferenceClient.pubLocalStream(false)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
    }

    override fun getRemoteUserId(): String {
        return chatId
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_video
    }
}
