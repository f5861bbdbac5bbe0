/*
 * Binds a voice chat message to a list row and handles taps on it. initData sets the playing
 * animation, the length label and its width, the unread dot and the click handler; onClickEvent
 * then stops playback, plays the voice, or downloads it. Playback goes through playVoice, which
 * starts the animation, hands the message to the player, and acks it. When playback ends, the
 * completion callback stops the animation and may report playposition to playListener. initData
 * must run before a tap because it assigns voicePlayer, which onClickEvent dereferences with !!;
 * onClickEvent sets isUnread and playposition before playVoice reads them.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody.EMDownloadStatus
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.EaseMessageAdapter
import java.io.File

class VoiceViewHolder(itemView: View, private val playListener: EaseMessageAdapter.OnVoicePlayListener?=null): EaseCommonViewHolder(itemView) {
    /**
     * Set to the adapter position of the last tap and reported to playListener when playback
     * completes.
     */
    var playposition = 0
    private var isUnread = false
    var voiceLengthView = itemView.findViewById<TextView>(R.id.tv_length)
    var voiceIndicator = itemView.findViewById<ImageView>(R.id.iv_voice)
    var unreadVoice: ImageView? = itemView.findViewById(R.id.iv_unread_voice)
    var voicePlayer: EaseChatRowVoicePlayer? = null

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        val voiceBody = message.body as EMVoiceMessageBody
        val voiceLength: Int = voiceBody.length
        // True only for received messages that have not been listened to yet.
        isUnread = message.direct() == EMMessage.Direct.RECEIVE
                && !message.isListened()
        val instance = EaseChatRowVoicePlayer.getInstance(context)
        // A recycled row may now show a different message, so only the message the player is
        // currently playing keeps its animation running.
        if (instance.isPlaying) {
            if (message.msgId == EaseChatRowVoicePlayer.getInstance(context).currentPlayingId) {
                startAnimation()
            } else {
                stopAnimation()
            }
        } else {
            stopAnimation()
        }
        // Shows seconds followed by a double quote, for example 7 becomes 7". A negative length
        // hides the label but keeps its space, since INVISIBLE is used.
        if (voiceLength >= 0) {
            voiceLengthView.text = (voiceBody.length).toString() + "\""
            voiceLengthView.visibility = View.VISIBLE
        } else {
            voiceLengthView.visibility = View.INVISIBLE
        }
        val layoutParams = voiceLengthView.layoutParams
        // The width steps with length: under 10 s gives 25dp; 10 to 59 s adds 15dp per full ten
        // seconds, so 34 s gives 25 + 3*15 = 70dp and 59 s gives 100dp; 60 s or more is capped at
        // 100dp.
        if (voiceLength < 10) {
            layoutParams.width = ScreenUtil.dp2px(context,25)
        } else if (voiceLength < 60) {
            layoutParams.width = ScreenUtil.dp2px(context,25
                    + voiceLength / 10 * 15)
        } else {
            layoutParams.width = ScreenUtil.dp2px(context,100)
        }
        voiceLengthView.layoutParams = layoutParams

        voicePlayer = EaseChatRowVoicePlayer.getInstance(context)
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            unreadVoice?.setVisibility(View.VISIBLE)
        } else {
            unreadVoice?.setVisibility(View.INVISIBLE)
        }
        // adapterPosition is read when the click fires, not when the row is bound.
        bubbleLayout?.singleClick {
            onClickEvent(context,message,adapterPosition)
        }
    }

    override fun onClickEvent(context: Context, message: EMMessage, position: Int) {
        val msgId = message.msgId
        isUnread = message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()
        playposition = position
        // A tap while anything is playing stops it. A tap on the message that is playing acts as a
        // toggle and returns without playing again.
        if (voicePlayer!!.isPlaying) {
            stopAnimation()
            if (msgId == voicePlayer!!.getCurrentPlayingId()) {
                isUnread = false
                voicePlayer!!.stop()
                return
            }
            voicePlayer!!.stop()
        }
        // For sent messages, the local file plays if it exists; otherwise the voice is downloaded.
        if (message.direct() == EMMessage.Direct.SEND) {
            // for sent msg, we will try to play the voice file directly
            val voiceBody = message.body as EMVoiceMessageBody
            val file = File(voiceBody.localUrl)
            if (file.exists() && file.isFile) {
                playVoice(message)
            } else {
                asyncDownloadVoice(message)
            }
        } else {
            val msg = context.resources.getString(R.string.Is_download_voice_click_later)
            // For received messages, a read ack is sent on every tap, before any status check.
            EMClient.getInstance().chatManager().ackMessageRead(message.from, msgId)
            if (message.status() == EMMessage.Status.SUCCESS) {
                // With this option on, play is tried directly; play does nothing if the local file
                // is missing.
                if (EMClient.getInstance().options.autodownloadThumbnail) {
                    play(message)
                } else {
                    val downloadStatus = (message.body as EMVoiceMessageBody).downloadStatus()
                    // PENDING or FAILED starts a download, DOWNLOADING shows the wait toast, and
                    // SUCCESSED plays.
                    when (downloadStatus) {
                        EMDownloadStatus.PENDING, EMDownloadStatus.FAILED -> {
                            asyncDownloadVoice(message)
                        }
                        EMDownloadStatus.DOWNLOADING -> {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        }
                        EMDownloadStatus.SUCCESSED -> play(message)
                    }
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            } else if (message.status() == EMMessage.Status.FAIL) {
                // On FAIL, the toast is shown and the download is retried.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                asyncDownloadVoice(message)
            }
        }
    }

    /**
     * Plays only when the local file is present; there is no download fallback here.
     */
    private fun play(message: EMMessage) {
        val voiceBody = message.body as EMVoiceMessageBody
        val file = File(voiceBody.localUrl)
        if (file.exists() && file.isFile) {
            playVoice(message)
        }
    }

    /**
     * ack msg
     *
     * @param message
     */
    private fun ackMessage(message: EMMessage) {
        val type = message.chatType
        // Sends a read ack only for one-to-one Chat messages not yet acked; a HyphenateException
        // is printed and ignored.
        if (!message.isAcked && type == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }
        // Marks the voice as listened before the unread dot is refreshed below.
        if (!message.isListened) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
        // update view
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            unreadVoice?.visibility = View.VISIBLE
        } else {
            unreadVoice?.visibility = View.INVISIBLE
        }
    }

    private fun playVoice(msg: EMMessage) {
        startAnimation()
        // The completion listener reports to playListener only when the player passes true.
        voicePlayer!!.play(msg, isUnread, object : EaseChatRowVoicePlayer.OnCompletionListener {
            override fun onCompletion(b: Boolean) {
                Log.d("yuying", "------voice playComplete----$playposition-----$isUnread")
                stopAnimation()
                if (b) playListener?.onPlayComplete(playposition,msg.msgId)
            }
        })
        ackMessage(msg)
    }

    private fun startAnimation() {
        // The indicator's background must be an AnimationDrawable, as the cast requires.
        val drawable = voiceIndicator.background as AnimationDrawable
        drawable.start()
    }

    private fun stopAnimation() {
        val drawable = voiceIndicator.background as AnimationDrawable
        drawable.selectDrawable(0) // make sure the animation will step out at first frame
        drawable.stop()
    }

    /**
     * Starts a VoiceDownloadTask and returns at once; playback is not started from here.
     */
    private fun asyncDownloadVoice(message: EMMessage?) {
        val task = VoiceDownloadTask(message)
        task.execute()
    }
}
