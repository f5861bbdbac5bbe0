/*
 * Feeds raw record bytes into the protocol object the factory builds for a type-19 device, and
 * collects what it reports as local broadcasts. The receiver is registered before any data
 * arrives, so every detection broadcast is caught. Idling the main looper delivers the queued
 * broadcasts before the list is checked.
 */
package com.renbevan.tcjk.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bluetooth.device.DeviceProtocolFactory
import app.device.bluetooth.action.ReceiverActions
import com.dortano.multicriteriasdk.bean.DeviceDetectionData
import com.dortano.multicriteriasdk.entity.SNDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Smart devices, anemia meter: a garbled record is dropped, and the meter's next record is read and reported. */
@RunWith(RobolectricTestRunner::class)
class AnemiaMeterTest {

    @Test
    fun garbledRecordIsDroppedAndTheNextIsRead() {
        val app = RuntimeEnvironment.getApplication()
        val readings = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the value text is kept; the !! fails the test if a broadcast lacks the
                // extra.
                readings.add(intent.getParcelableExtra<DeviceDetectionData>(ReceiverActions.EXTRA_VALUE)!!.snDataAnemia.getFer())
            }
        }, IntentFilter(ReceiverActions.ACTION_DETECTION_DATA))
        val meter = DeviceProtocolFactory.create(app, SNDevice(19, "AA:BB:CC:DD:EE:19"))

        // This record lacks the FER| form of the next one and must yield no reading.
        meter.onDataReceived("RESULT 85.2  ng/ml".toByteArray(charset("GB18030")))
        meter.onDataReceived("FER|85.2  ng/ml".toByteArray(charset("GB18030")))
        ShadowLooper.idleMainLooper()

        // Exactly one reading, 85.2 without its unit, so the first record added nothing.
        assertEquals(listOf("85.2"), readings)
    }
}
