/*
 * Wraps the process-wide iFlytek speech synthesizer in a singleton: the init block configures it
 * once on first access, and each other method fetches the same instance through getSynthesizer.
 * startSpeaking records msgId and relays every synthesizer callback to whatever listener is
 * registered when that callback fires, so setListener may be called before or just after starting.
 * Completion or stopSpeaking clears both msgId and the listener, so a listener must be set again
 * for each utterance.
 */
package com.renbevan.tcjk.util

import android.os.Bundle
import android.util.Log

import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.renbevan.basemodule.common.BaseApplication

object IFlytekPlayer {

    private val TAG = IFlytekPlayer::class.java.simpleName

    var msgId: String? = null
        private set

    private var listener: SynthesizerListener? = null

    init {
        create()
    }

    fun isSpeaking():Boolean{
        val speechSynthesizer = SpeechSynthesizer.getSynthesizer()
        return speechSynthesizer.isSpeaking
    }

    /**
     * 创建科大讯飞播放器
     */
    fun create() {
        val speechSynthesizer = SpeechSynthesizer.createSynthesizer(BaseApplication.context) {
            Log.d(TAG, "SpeechSynthesizer init: $it")
        }
        speechSynthesizer.setParameter(SpeechConstant.PARAMS, null)
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
        speechSynthesizer.setParameter("tts_data_notify", "1")

        // 设置发音人
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan")

        // 设置合成语速
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "50")

        //设置合成音调
        speechSynthesizer.setParameter(SpeechConstant.PITCH, "50")

        //设置合成音量
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "100")
    }

    /**
     * 创建讯飞播放器成功，才能调用此方法播放
     */
    fun startSpeaking(msgId: String?, msg: String) {
        // This overwrites any earlier id, so only the latest message's id is kept.
        this.msgId = msgId
        val speechSynthesizer = SpeechSynthesizer.getSynthesizer()
        speechSynthesizer.startSpeaking(msg, object : SynthesizerListener {
            override fun onSpeakBegin() {
                listener?.onSpeakBegin()
            }

            override fun onBufferProgress(progress: Int, beginPos: Int, endPos: Int, info: String?) {
                listener?.onBufferProgress(progress, beginPos, endPos, info)
            }

            override fun onSpeakPaused() {
                listener?.onSpeakPaused()
            }

            override fun onSpeakResumed() {
                listener?.onSpeakResumed()
            }

            override fun onSpeakProgress(progress: Int, beginPos: Int, endPos: Int) {
                listener?.onSpeakProgress(progress, beginPos, endPos)
            }

            override fun onCompleted(speechError: SpeechError?) {
                listener?.onCompleted(speechError)
                // The id is cleared after forwarding, so the listener's onCompleted can still read
                // msgId to tell which message finished.
                this@IFlytekPlayer.msgId = null
                listener = null
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                listener?.onEvent(eventType, arg1, arg2, obj)
            }

        })
    }

    fun setListener(listener: SynthesizerListener) {
        this.listener = listener
    }

    /**
     * 停止播放
     */
    fun stopSpeaking() {
        // These are cleared before stopping, so callbacks the stopped utterance may still raise
        // reach no listener, and msgId already reads null.
        msgId = null
        listener = null
        SpeechSynthesizer.getSynthesizer().stopSpeaking()
    }

    /**
     * 暂停播放
     */
    fun pauseSpeaking() {
        SpeechSynthesizer.getSynthesizer().pauseSpeaking()
    }

    /**
     * 恢复播放
     */
    fun resumeSpeaking() {
        SpeechSynthesizer.getSynthesizer().resumeSpeaking()
    }

    /**
     * 释放播放器
     */
    fun destory() {
        // The init block runs once per process, so after this only an explicit create() rebuilds
        // the synthesizer.
        SpeechSynthesizer.getSynthesizer().destroy()
    }
}
