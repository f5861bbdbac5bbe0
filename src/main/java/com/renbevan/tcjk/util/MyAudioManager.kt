/*
 * Wraps the system AudioManager, fetched once from the application context when the object is
 * first used. It handles speakerphone switching, wired-headset checks and transient audio focus.
 * requestAudioFocus takes focus only while music is already playing and records this in
 * isPauseMusic. abandonAudioFocus releases focus only when that flag is set, so the two calls are
 * meant to be paired.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.media.AudioManager
import com.renbevan.basemodule.common.BaseApplication

/**
 * "desc": "音频管理"
 */
object MyAudioManager {
    private val context: Context = BaseApplication.getContext()
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var isPauseMusic = false

    /**
     * 打开扬声器
     */
    fun openSpeaker() {
        if (!audioManager.isSpeakerphoneOn) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
        }
    }

    /**
     * 关闭扬声器
     */
    fun closeSpeaker() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = false
    }

    /**
     * 判断是否耳机模式
     */
    fun isHeadsetOn(): Boolean {
        return audioManager.isWiredHeadsetOn
    }

    /**
     * 申请焦点
     */
    fun requestAudioFocus() {
        audioManager.let {
            if (it.isMusicActive) {
                // The listener is null, so focus changes are not reported back here.
                it.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                isPauseMusic = true
            }
        }
    }

    /**
     * 释放焦点
     */
    fun abandonAudioFocus(){
        if(isPauseMusic){
            audioManager.abandonAudioFocus(null)
            isPauseMusic = false
        }
    }
}
