/*
 * Plays alert sounds from app assets and chat voice messages, and drives vibration, through one
 * shared MediaPlayer and Vibrator held by a lazily created singleton. modeIndicater reads the
 * user's voice and vibration preferences, stops whatever is running, then chooses sound, vibration
 * or both from the device ringer mode and whether the alert is a message prompt. Each play path
 * sets a data source, prepares synchronously, installs a completion listener that stops the player
 * and fires the caller's listener once, then starts. Because the player is shared, stop ends with
 * reset so that a later setDataSource starts from the idle state.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import com.blankj.utilcode.util.SPUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.tcjk.HealthApplication
import java.io.IOException

/**
 * The constructor is private, so callers reach the single instance through getInstance.
 */
class VoicePlayer private constructor() {

    private val TAG = this.javaClass.simpleName
    private val context = BaseApplication.getContext()

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val player = MediaPlayer()
    private var msgId: String? = null
    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null

    companion object {
        private var instance: VoicePlayer? = null

        /**
         * Creates the instance on first call, checking again inside the lock so two threads that
         * both pass the first null check build only one instance.
         */
        fun getInstance(): VoicePlayer {
            if (instance == null) {
                synchronized(VoicePlayer::class.java) {
                    if (instance == null) {
                        instance = VoicePlayer()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * @param isPlaySingle -(1 单人 , 0 多人)
     * @param isMsg - (true , 消息提示音 )
     */
    fun modeIndicater(
        context: Context,
        musicPath: String,
        isLoop: Boolean,
        isPlaySingle: Boolean = false,
        isMsg: Boolean
    ) {
        // Preference keys are per user, e.g. userId 42 reads "is_open_voice_42"; voice defaults to
        // off and vibration to on when nothing is stored.
        val isOpenVoice = SPUtils.getInstance().getBoolean(
            "is_open_voice_" + (context.applicationContext as HealthApplication).mUserInfoRes.userId,
            false
        )
        val isOpenShock = SPUtils.getInstance().getBoolean(
            "is_open_shock_" + (context.applicationContext as HealthApplication).mUserInfoRes.userId,
            true
        )
        // Clears any earlier looping sound or vibration pattern before the new alert starts.
        stop()
        vibrator.cancel()
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode
        // In normal mode message prompts obey both preferences, while other alerts ignore them and
        // only play sound; in vibrate mode other alerts only vibrate; any other ringer mode
        // produces nothing.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            if (isMsg) {
                isVoice(isOpenVoice, musicPath, isPlaySingle, isLoop)
                isShock(isOpenShock, isLoop)
            } else {
                if (isPlaySingle) {
                    playSingle(musicPath, isLoop)
                } else {
                    play(musicPath, isLoop)
                }
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            if (isMsg) {
                isVoice(isOpenVoice, musicPath, isPlaySingle, isLoop)
                isShock(isOpenShock, isLoop)
            } else {
                shock(isLoop)
            }
        }
    }

    private fun isVoice(isVoice: Boolean, musicPath: String, isPlaySingle: Boolean, isLoop: Boolean) {
        if (isVoice) {
            if (isPlaySingle) {
                playSingle(musicPath, isLoop)
            } else {
                play(musicPath, isLoop)
            }
        }
    }

    private fun isShock(isShock: Boolean, isLoop: Boolean) {
        if (isShock) {
            shock(isLoop)
        }
    }

    private fun shock(isLoop: Boolean) {
        if (isLoop) {
            // The pattern waits 1000 ms, vibrates 1000 ms, pauses 1000 ms, vibrates 1000 ms, and
            // repeat index 0 restarts it from the first element until cancel is called.
            val ls = longArrayOf(1000, 1000, 1000, 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                vibrator.vibrate(ls, 0, audioAttributes)
            } else {
                vibrator?.vibrate(ls, 0)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                // A non-looping alert is a single 500 ms pulse.
                vibrator.vibrate(500, audioAttributes)
            } else {
                vibrator?.vibrate(500)
            }
        }
    }

    /**
     * Returns without touching player state when the body is not a voice body, so a non-voice
     * message leaves current playback running.
     */
    fun play(msg: com.hyphenate.chat.EMMessage) {
        // 判断消息类型是否为语音
        if (msg.body !is EMVoiceMessageBody) {
            return
        }
        // 如果有播放
        if (player.isPlaying) {
            stop()
        }
        // Recorded so getMsgId can report which message is playing.
        this.msgId = msg.msgId
        try {
            setSpeaker()
            val body = msg.body as EMVoiceMessageBody
            player.setDataSource(body.localUrl)
            player.isLooping = false
            player.prepare()
            // Clearing the listener after firing means each listener set through setListener is
            // called at most once.
            player.setOnCompletionListener {
                stop()
                onCompletionListener?.onCompletion(player)
                msgId = null
                onCompletionListener = null
            }
            player.start()
        } catch (e: IOException) {
            e.printStackTrace()
            // Returns the player to idle so the next play call can set a new data source.
            player.reset()
            msgId = null
            onCompletionListener = null
        }
    }

    /**
     * Unlike playSingle, this interrupts a sound already playing and starts the new one.
     */
    fun play(filename: String, isLooping: Boolean) {
        if (player.isPlaying) {
            stop()
        }
        try {
            val descriptor = context.assets.openFd(filename)
            player.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset, descriptor.length
            )
            player.isLooping = isLooping
            player.prepare()
            player.setOnCompletionListener {
                stop()
                onCompletionListener?.onCompletion(player)
                msgId = null
                onCompletionListener = null
            }
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
            player.reset()
        }
    }

    /**
     * Non-null from the start of a voice message until its completion or a failed attempt to play
     * it.
     */
    fun getMsgId(): String? {
        return msgId
    }

    fun setListener(listener: MediaPlayer.OnCompletionListener?) {
        this.onCompletionListener = listener
    }

    /**
     * Leaves an ongoing sound untouched and returns, so a second alert never cuts off the first.
     */
    fun playSingle(
        filename: String,
        isLooping: Boolean = false
    ) {
        if (player.isPlaying) {
            return
        }
        try {
            val descriptor = context.assets.openFd(filename)
            player.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            player.isLooping = isLooping
            player.prepare()
            player.setOnCompletionListener {
                stop()
                onCompletionListener?.onCompletion(player)
                msgId = null
                onCompletionListener = null
            }
            player.start()
        } catch (e: IOException) {
            e.printStackTrace()
            player.reset()
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        // Cancelling vibration here means every play path that calls stop also ends a running
        // vibration pattern.
        vibrator.cancel()
        try {
            player.stop()
            player.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSpeaker() {
    }

    /**
     * 是否正在播放
     */
    fun isPlaying() = player.isPlaying

    /**
     * Rebuilt by each shock call with alarm usage and sonification content type before vibrating.
     */
    var audioAttributes: AudioAttributes? = null
}
