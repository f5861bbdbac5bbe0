/*
 * Decodes notifications from the blood pressure meter into listener calls. It relies on
 * BioFrame.type, so broken frames get -1, match no branch and are ignored, as are unknown types
 * and countdown frames. A measuring flag makes the first process frame of a run fire
 * onStartMeasure once. End and error frames clear the flag so the next run announces itself again.
 */
package com.renbevan.hardware.bioland.indicate

import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.listener.IBleIndicateListener
import com.renbevan.hardware.ble.listener.IBloodPressureListener
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.provider.utils.Logger

/**
 * Reads the frames of the Bioland blood pressure meter (see BioFrame). A process frame carries the
 * cuff pressure (2 bytes, high first); its first one starts the measurement. A result frame
 * carries after its time the systolic pressure (2 bytes, high first), the diastolic pressure and
 * the heart rate; a stored result has the same layout. Frames that are not whole are dropped.
 */
class BloodPressureIndicate(private val listener: IBloodPressureListener?) : IBleIndicateListener {
    @Volatile
    private var measuring = false

    override fun onIndicateSuccess() {
        listener?.onIndicateSuccess()
    }

    override fun onIndicateFailure(code: Int) {
        listener?.onIndicateFailure(code)
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        Logger.d("BloodPressureIndicate", "onCharacteristicChanged data=${ZHexUtil.encodeHexStr(data)}")
        when (BioFrame.type(data)) {
            BioFrame.TYPE_INFO -> listener?.onDeviceInfo(DeviceInfo(BioFrame.serial(data)))
            BioFrame.TYPE_PROCESS -> {
                if (!measuring) {
                    measuring = true
                    listener?.onStartMeasure()
                }
                // Cuff pressure spans two bytes, high first: 0x00 0xB4 gives 180.
                val pressure = (BioFrame.u8(data, 3) shl 8) or BioFrame.u8(data, 4)
                listener?.onProcess(BloodPressureProcess(pressure.toString()))
            }
            // Live and stored results share one parser; the history flag is the only difference
            // the listener sees.
            BioFrame.TYPE_RESULT -> listener?.onResult(result(data, false))
            BioFrame.TYPE_HISTORY -> listener?.onResult(result(data, true))
            BioFrame.TYPE_END -> {
                measuring = false
                listener?.onEnd()
            }
            BioFrame.TYPE_ERROR -> {
                measuring = false
                listener?.onError()
            }
        }
    }

    private fun result(data: ByteArray, history: Boolean): BloodPressureBean {
        // After the five time bytes at 3..7, systolic sits at 8..9, then diastolic at 10 and heart
        // rate at 11, one byte each; for example 0x00 0x78 0x50 0x48 gives 120, 80 and 72.
        val systolic = (BioFrame.u8(data, 8) shl 8) or BioFrame.u8(data, 9)
        return BloodPressureBean(BioFrame.time(data), systolic.toString(), BioFrame.u8(data, 10).toString(),
            BioFrame.u8(data, 11).toString(), history)
    }
}
