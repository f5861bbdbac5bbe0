/*
 * Binds a voice message row and drives its playback. initData parses the JSON in the
 * msg_ext_audioFile attribute, sizes the length label, sets the animation to match the shared
 * player singleton, derives a local file path and prefetches unread received audio. A click
 * toggles playback or starts the download. The first play clears the unread flag and saves it back
 * to the message store. initData must run before onClickEvent, because it sets the lateinit URLs
 * and voicePlayer.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.GsonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.PathUtil
import com.renbevan.basemodule.utils.DownloadUtil
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CircleVoiceMessage
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.EaseMessageAdapter

import java.io.File

class AudioViewHolder(itemView: View, val playListener: EaseMessageAdapter.OnVoicePlayListener? = null) : EaseCommonViewHolder(itemView) {
    var voiceLengthView = itemView.findViewById<TextView>(R.id.tv_length)
    var voiceIndicator = itemView.findViewById<ImageView>(R.id.iv_voice)
    private var isUnread = false
    var unreadVoice: ImageView? = itemView.findViewById(R.id.iv_unread_voice)
    var voicePlayer: EaseChatRowVoicePlayer? = null
    private lateinit var httpUrl: String
    var playposition = 0
    private lateinit var localUrl: String
    private var downLoading = false

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        var voice = GsonUtils.fromJson(message.getStringAttribute("msg_ext_audioFile", ""), CircleVoiceMessage::class.java)
        // The player is one shared instance and holders are recycled, so each bind resets the
        // animation; only the row whose msgId is currently playing animates.
        if (EaseChatRowVoicePlayer.getInstance(context).isPlaying) {
            if (message.msgId == EaseChatRowVoicePlayer.getInstance(context).currentPlayingId) {
                startAnimation()
            } else {
                stopAnimation()
            }
        } else {
            stopAnimation()
        }
        // a missing unread flag counts as unread
        isUnread = voice.isUnread != false && message.direct() == EMMessage.Direct.RECEIVE
        httpUrl = voice.url
        // The file is named after the URL's last segment, so "…/x/a.amr" is stored as
        // filePath/a.amr, and URLs ending in the same name share one file.
        localUrl = "${PathUtil.getInstance().filePath}/${httpUrl.split("/").last()}"
        val len = voice.time
        if (len >= 0) {
            voiceLengthView.text = "${voice.time}\""
            voiceLengthView.visibility = View.VISIBLE
        } else {
            voiceLengthView.visibility = View.INVISIBLE
        }
        val params = voiceLengthView.layoutParams
        // Integer division gives step widths: 35 s gives 35/10*15+25 = 70 dp, 59 s gives 100 dp,
        // matching the cap from 60 s on. Anything under 10 s, negatives included, gets 25 dp.
        when {
            len < 10 -> {
                params.width = ScreenUtil.dp2px(context, 25)
            }
            len < 60 -> {
                params.width = ScreenUtil.dp2px(context, len / 10 * 15 + 25)
            }
            else -> {
                params.width = ScreenUtil.dp2px(context, 100)
            }
        }
        voiceLengthView.layoutParams = params
        voicePlayer = EaseChatRowVoicePlayer.getInstance(context)
        if (isUnread) {
            unreadVoice?.visibility = View.VISIBLE
            asyncDownloadVoice()
        } else {
            unreadVoice?.visibility = View.INVISIBLE
        }
        // adapterPosition is read when the click happens, so the position stays right after the
        // row moves.
        bubbleLayout?.singleClick {
            onClickEvent(context, message, adapterPosition)
        }
    }

    override fun onClickEvent(context: Context, message: EMMessage, position: Int) {
        val msg = message.msgId
        playposition = position
        // A tap on the playing row just stops it. A tap on any other row stops the current
        // playback first and then plays this message.
        if (voicePlayer!!.isPlaying) {
            stopAnimation()
            if (msg == voicePlayer!!.currentPlayingId) {
                isUnread = false
                voicePlayer!!.stop()
                return
            }
            voicePlayer!!.stop()
        }
        val file = File(localUrl)
        val unDownloadMsg = context.resources.getString(R.string.Is_download_audio_click_later)
        // If the audio has not been downloaded yet, the user sees a toast and a download starts;
        // they must tap again to play it.
        if (file.exists() && file.isFile) {
            playVoice(message)
        } else {
            Toast.makeText(context, unDownloadMsg, Toast.LENGTH_SHORT).show()
            asyncDownloadVoice()
        }
    }

    private fun playVoice(msg: EMMessage) {
        startAnimation()
        voicePlayer!!.play(localUrl, msg.msgId, isUnread) {
            Log.d("yuying", "------audio playComplete----$playposition-----$isUnread")
            stopAnimation()
            // The listener hears about completion only when the player's callback reports true.
            if (it) {
                playListener?.onPlayComplete(playposition, msg.msgId)
            }
        }
        // The attribute is parsed again, changed and written back, and updateMessage saves it, so
        // the unread dot stays hidden after rebinding.
        if (isUnread) {
            unreadVoice?.visibility = View.INVISIBLE
            val voice = GsonUtils.fromJson(msg.getStringAttribute("msg_ext_audioFile", ""), CircleVoiceMessage::class.java)
            voice.isUnread = false
            msg.setAttribute("msg_ext_audioFile", GsonUtils.toJson(voice))
            EMClient.getInstance().chatManager().updateMessage(msg)
        }
    }

    private fun startAnimation() {
        // The indicator's background must be an AnimationDrawable, or the cast throws.
        voiceIndicator.background.let {
            (it as AnimationDrawable).start()
        }
    }

    private fun stopAnimation() {
        voiceIndicator.background.let {
            val frameAnim = (it as AnimationDrawable)
            // Going back to frame 0 leaves the idle icon on its first frame instead of wherever
            // the animation stopped.
            frameAnim.selectDrawable(0)
            frameAnim.stop()
        }
    }

    private fun asyncDownloadVoice() {
        // downLoading is set by the progress callback and cleared on success or failure; the
        // download itself runs on a new thread.
        if (!downLoading) {
            Thread(Runnable {
                DownloadUtil.get().download(httpUrl, localUrl, object : DownloadUtil.OnDownloadListener {
                    override fun onDownloading(progress: Int) {
                        downLoading = true
                    }

                    override fun onDownloadSuccess(file: File?) {
                        downLoading = false
                    }

                    override fun onDownloadFailed(e: Exception?) {
                        downLoading = false
                    }
                })
            }).start()
        }
    }
}
