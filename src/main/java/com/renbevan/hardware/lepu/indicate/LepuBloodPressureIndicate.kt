/*
 * Turns raw notification frames from a blood pressure cuff into listener callbacks. Each frame
 * arrives through onCharacteristicChanged, is logged as hex and goes to parseData, which picks a
 * branch by the unsigned byte at offset 4. One field tracks the measuring state: status frames
 * move it from 0 to 1 and then from 1 to 2. Live progress, result and failure frames are dropped
 * unless the state is 1, while historical records skip the state check. Nothing in the class sets
 * the state back to 0, so one instance follows one start-to-end cycle.
 */
package com.renbevan.hardware.lepu.indicate

import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.listener.IBleIndicateListener
import com.renbevan.hardware.ble.listener.IBloodPressureListener
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.lepu.LepuContast
import com.renbevan.provider.utils.Logger

class LepuBloodPressureIndicate(private val listener: IBloodPressureListener?): IBleIndicateListener {
    @Volatile
    private var meassureStatus = 0

    override fun onIndicateSuccess() {
        listener?.onIndicateSuccess()
    }

    override fun onIndicateFailure(code: Int) {
        listener?.onIndicateFailure(code)
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        Logger.d("LepuBloodPressureIndicate", "onCharacteristicChanged data=${ZHexUtil.encodeHexStr(data)}")
        parseData(data)
    }

    private fun parseData(apiData: ByteArray?) {
        if (apiData == null)
            return

        // Six bytes is the minimum because the type byte is at offset 4 and the progress and
        // status branches read offset 5.
        if (apiData.size < 6)
            return
        val type = apiData[4].toInt() and 0xFF
        when(type) {
            LepuContast.CMD_PROGRESS -> {// 实时数据 回调
                if (meassureStatus != 1)
                    return
                // The live reading is one byte read as 0–255, so 0xB4 becomes 180 and is passed as
                // the string "180".
                val blood = apiData[5].toInt() and 0xFF
                listener?.onProcess(BloodPressureProcess(blood.toString()))
            }
            LepuContast.CMD_MESSURE_SUCCESS -> { // 测量结果
                if (meassureStatus != 1)
                    return
                // Twenty bytes are required because the timestamp reads up to offset 18.
                if (apiData.size < 20)
                    return
                // Offsets 14 to 18 fill the two-digit year after "20", then month, day, hour and
                // minute, each zero-padded so 5 becomes "05"; seconds are always "00".
                val time = "20%s-%s-%s %s:%s:00".format(
                    "%02d".format(apiData[14]), "%02d".format(apiData[15]), "%02d".format(apiData[16]),
                    "%02d".format(apiData[17]), "%02d".format(apiData[18])
                )
                // Only the single bytes at offsets 6, 8 and 10 are read, each as 0–255, in that
                // order; the last argument is false here and true for historical records.
                listener?.onResult(BloodPressureBean(time, (apiData[6].toInt() and 0xFF).toString(),
                    (apiData[8].toInt() and 0xFF).toString(),
                    (apiData[10].toInt() and 0xFF).toString(), false))
            }
            LepuContast.CMD_MESSURE_FAIL -> { // 异常
                if (meassureStatus != 1)
                    return
                listener?.onError()
            }
            // Same layout as CMD_MESSURE_SUCCESS, but accepted in any state and passed with the last
            // flag true.
            LepuContast.CMD_HISTORICAL_RECORDS -> { //测量结果
                if (apiData.size < 20)
                    return
                val time = "20%s-%s-%s %s:%s:00".format(
                    "%02d".format(apiData[14]), "%02d".format(apiData[15]), "%02d".format(apiData[16]),
                    "%02d".format(apiData[17]), "%02d".format(apiData[18])
                )
                listener?.onResult(BloodPressureBean(time, (apiData[6].toInt() and 0xFF).toString(),
                    (apiData[8].toInt() and 0xFF).toString(),
                    (apiData[10].toInt() and 0xFF).toString(), true))
            }
            LepuContast.CMD_MODE_STATUS -> { // 设备状态回调
                // The status byte sits at offset 5, and status values not listed below are
                // ignored.
                val status = apiData[5].toInt() and 0xFF
                when(status) {
                    LepuContast.STATUS_MEASSURE, LepuContast.STATUS_MEASSURE_COMPRESSION, LepuContast.STATUS_MEASSURE_DECOMPRESSION -> {  // 准备，开始测量
                        // Any of the three start-like statuses is accepted only from state 0, so a
                        // run of them fires onStartMeasure once.
                        if (meassureStatus != 0)
                            return
                        meassureStatus = 1
                        listener?.onStartMeasure()
                    }
                    LepuContast.STATUS_MEASSURE_END -> { // 结束测量
                        // The end status counts only while measuring, so an end without a start
                        // gives no onEnd.
                        if (meassureStatus != 1)
                            return
                        meassureStatus = 2
                        listener?.onEnd()
                    }
                }
            }
        }
    }
}
