/*
 * Each broadcast turns the speaker on or off through MyAudioManager. speakerUnlessWired is the
 * fallback when Bluetooth drops, so a wired headset stays in use. Actions other than these four
 * fall through the when and do nothing.
 */
package com.renbevan.tcjk.receiver

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.renbevan.tcjk.util.MyAudioManager

/**
 * Routes call audio while a call screen is open: to a wired or Bluetooth headset when one is
 * connected, back to the loudspeaker when it goes away.
 */
class HeadsetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // State 1 means plugged in. Unplugging turns the speaker on even if a Bluetooth
                // device is still connected.
                if (intent.getIntExtra("state", 0) == 1) MyAudioManager.closeSpeaker() else MyAudioManager.openSpeaker()
            }
            AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                // Any SCO state other than connected, such as connecting or error, falls back to
                // speakerUnlessWired.
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) MyAudioManager.closeSpeaker() else speakerUnlessWired()
            }
            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                // Connecting and disconnecting count as not connected too.
                if (state == BluetoothProfile.STATE_CONNECTED) MyAudioManager.closeSpeaker() else speakerUnlessWired()
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                // Turning Bluetooth on changes nothing; routing waits for a device to connect.
                if (state == BluetoothAdapter.STATE_OFF) speakerUnlessWired()
            }
        }
    }

    private fun speakerUnlessWired() {
        if (MyAudioManager.isHeadsetOn()) MyAudioManager.closeSpeaker() else MyAudioManager.openSpeaker()
    }
}
