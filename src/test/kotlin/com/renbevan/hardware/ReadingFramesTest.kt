/*
 * Feeds hand-built notification payloads to two device parsers and checks the callbacks they make.
 * Bioland blood pressure frames are composed by bioFrame with their length and checksum. Lepu body
 * fat frames are zero-filled 31-byte arrays with only the type, decimals and weight bytes set.
 * Each parser takes its listener at construction, and the lists are checked right after
 * onCharacteristicChanged with no waiting, so the results arrive within that call.
 */
package com.renbevan.hardware

import android.app.Application
import com.renbevan.hardware.bioland.indicate.BloodPressureIndicate
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.BodyfatProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.listener.IBloodPressureListener
import com.renbevan.hardware.lepu.indicate.LepuBodyfatIndicate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A meter's frame, composed byte by byte, read into the values the measuring screens show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadingFramesTest {

    /** Bioland frame: 0x55, length, type, payload, checksum (low byte of the sum before it). */
    private fun bioFrame(type: Int, vararg payload: Int): ByteArray {
        // The length counts the header, the length byte itself, the type and the checksum on top
        // of the payload: a two-byte payload gives 6.
        val body = intArrayOf(0x55, payload.size + 4, type) + payload
        // For bioFrame(0x01, 0x01, 0x05) the sum is 0x55 + 6 + 1 + 1 + 5 = 98, so the frame ends
        // with 98. toByte() wraps values above 127 to negative bytes.
        return (body + (body.sum() and 0xFF)).map { it.toByte() }.toByteArray()
    }

    @Test
    fun bloodPressureResultFrameGivesTheReading() {
        val results = mutableListOf<BloodPressureBean>()
        val pressures = mutableListOf<String>()
        val indicate = BloodPressureIndicate(object : IBloodPressureListener {
            override fun onStartMeasure() {}
            override fun onResult(bloodPressureBean: BloodPressureBean) { results.add(bloodPressureBean) }
            override fun onError() {}
            override fun onEnd() {}
            override fun onIndicateSuccess() {}
            override fun onIndicateFailure(code: Int) {}
            override fun onDeviceInfo(deviceInfo: DeviceInfo) {}
            override fun onProcess(process: BloodPressureProcess) { pressures.add(process.bloodPressure) }
        })
        // cuff at 0x0105 = 261 mmHg, then 2024-03-05 09:30: systolic 0x0080 = 128, diastolic 82, pulse 71
        indicate.onCharacteristicChanged(bioFrame(0x01, 0x01, 0x05))
        // The payload is year in two digits, month, day, hour, minute, systolic as high then low
        // byte, diastolic, then pulse.
        indicate.onCharacteristicChanged(bioFrame(0x02, 24, 3, 5, 9, 30, 0x00, 0x80, 82, 71))
        // a frame whose checksum is wrong is dropped
        val broken = bioFrame(0x02, 24, 3, 5, 9, 31, 0x00, 0x90, 90, 60).also { it[it.size - 1] = (it.last() + 1).toByte() }
        indicate.onCharacteristicChanged(broken)

        // Only the 0x01 frame gives a process reading: "261" from 0x01 × 256 + 0x05.
        assertEquals(listOf("261"), pressures)
        // The frame has no seconds, so the time reads back with ":00". The broken frame adds
        // nothing here.
        assertEquals(listOf(BloodPressureBean("2024-03-05 09:30:00", "128", "82", "71", false)), results)
    }

    @Test
    fun bodyFatFrameGivesTheWeight() {
        val processes = mutableListOf<BodyfatProcess>()
        // The listener is passed as a lambda that receives each BodyfatProcess.
        val indicate = LepuBodyfatIndicate { processes.add(it) }
        // 31 bytes; the 18-byte payload starts at byte 13: its byte 10 the type (0xAA: finished),
        // byte 11's high four bits the decimals (2), bytes 12-13 the raw weight 0x1D4C = 7500
        val frame = ByteArray(31)
        // Offsets are written as 13 + n for payload byte n.
        frame[13 + 10] = 0xAA.toByte()
        // The high four bits of 0x20 give 2 decimals, so 7500 / 100 = 75.0.
        frame[13 + 11] = 0x20
        frame[13 + 12] = 0x1D
        frame[13 + 13] = 0x4C
        indicate.onCharacteristicChanged(frame)
        // a frame still weighing (0xA0): 0x0F3C = 3900 with one decimal is 390.0
        val weighing = ByteArray(31)
        weighing[13 + 10] = 0xA0.toByte()
        // The high four bits of 0x10 give 1 decimal, so 3900 / 10 = 390.0.
        weighing[13 + 11] = 0x10
        weighing[13 + 12] = 0x0F
        weighing[13 + 13] = 0x3C
        indicate.onCharacteristicChanged(weighing)

        // A frame still weighing is reported too, with isFinish false.
        assertEquals(2, processes.size)
        assertEquals(75.0f, processes[0].weight, 0.001f)
        assertTrue(processes[0].isFinish)
        assertEquals(390.0f, processes[1].weight, 0.001f)
        assertEquals(false, processes[1].isFinish)
    }
}
