/*
 * Logs an analytics event, then asks the activity for microphone permission; the voice recording
 * screen for the activity's user opens only from the granted callback.
 */
package com.renbevan.tcjk.ui.health.activity

import android.Manifest
import com.renbevan.tcjk.ui.health.fragment.VoiceRecordActivity
import com.umeng.analytics.MobclickAgent

internal class AudioRecordAction(private val activity: HealthFileActivity) : () -> Unit {
    override operator fun invoke() {

        MobclickAgent.onEvent(activity, "health_file_audio_record_count")
        activity.requestPermission(arrayOf( Manifest.permission.RECORD_AUDIO), {
            VoiceRecordActivity.newInstance(activity, activity.userId)
        })
    }
}
