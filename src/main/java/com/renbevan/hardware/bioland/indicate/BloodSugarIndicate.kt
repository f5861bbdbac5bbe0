/*
 * Turns blood sugar meter frames into listener calls. Frames that BioFrame rejects, and types with
 * no branch here such as process or error frames, are dropped. The first countdown frame of a run
 * fires onStartMeasure, and only an end frame clears the flag for the next run.
 */
package com.renbevan.hardware.bioland.indicate

import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.listener.IBleIndicateListener
import com.renbevan.hardware.ble.listener.IBloodSugarListener
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.provider.utils.Logger

/**
 * Reads the frames of the Bioland blood sugar meter (see BioFrame). A countdown frame carries the
 * seconds left (its first one starts the measurement); a result frame carries after its time the
 * glucose in tenths of mmol/L (2 bytes, high first), shown as "5.6".
 */
class BloodSugarIndicate(private val listener: IBloodSugarListener?) : IBleIndicateListener {
    @Volatile
    private var measuring = false

    override fun onIndicateSuccess() {
        listener?.onIndicateSuccess()
    }

    override fun onIndicateFailure(code: Int) {
        listener?.onIndicateFailure(code)
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        Logger.d("BloodSugarIndicate", "onCharacteristicChanged data=${ZHexUtil.encodeHexStr(data)}")
        when (BioFrame.type(data)) {
            BioFrame.TYPE_INFO -> listener?.onDeviceInfo(DeviceInfo(BioFrame.serial(data)))
            BioFrame.TYPE_COUNTDOWN -> {
                if (!measuring) {
                    measuring = true
                    listener?.onStartMeasure()
                }
                // The countdown is one unsigned byte, so it ranges over 0..255 seconds.
                listener?.onCountdown(BioFrame.u8(data, 3))
            }
            // Stored results use the same layout and only set the history flag.
            BioFrame.TYPE_RESULT -> listener?.onResult(result(data, false))
            BioFrame.TYPE_HISTORY -> listener?.onResult(result(data, true))
            BioFrame.TYPE_END -> {
                measuring = false
                listener?.onEnd()
            }
        }
    }

    private fun result(data: ByteArray, history: Boolean): BloodSugarBean {
        val tenths = (BioFrame.u8(data, 8) shl 8) or BioFrame.u8(data, 9)
        // Glucose arrives in tenths: bytes 0x00 0x38 give 56, shown as "5.6"; Locale.US keeps the
        // decimal separator a dot in every locale.
        return BloodSugarBean(BioFrame.time(data), "%.1f".format(java.util.Locale.US, tenths / 10f), history)
    }
}
