/*
 * Builds a command frame for a Lepu device as a byte array. Each command first fills a payload
 * list and computes an XOR checksum over it. The frame is then assembled as a start byte, 0x40, a
 * command marker, the payload length, the payload bytes and the checksum.
 */
package com.renbevan.hardware.ble

import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.lepu.LepuContast
import com.renbevan.provider.utils.Logger
import java.util.Calendar

object CommondHelper {

    private val TAG = javaClass.simpleName

    /**
     * For CMD_SET_TIME the payload is the command plus six fields from the current clock. For
     * CMD_HISTORICAL_RECORDS it is the command plus four fixed values. Any other code sends the
     * command alone.
     */
    fun generateLepuCommond(cmd: Int):ByteArray{
        val commond: MutableList<Any> = ArrayList()
        // checksum: 0x9C xor payload length xor every payload byte
        var sum: Int
        when (cmd) {
            LepuContast.CMD_SET_TIME -> {
                commond.add(cmd)
                val instance = Calendar.getInstance()
                // The year is sent as an offset from 2000, so 2024 becomes 24. The month gets 1
                // added because Calendar months start at 0.
                commond.add(instance.get(Calendar.YEAR) - 2000) //Year
                commond.add(instance.get(Calendar.MONTH) + 1) //Month
                commond.add(instance.get(Calendar.DAY_OF_MONTH)) //DAY
                commond.add(instance.get(Calendar.HOUR_OF_DAY)) //HOUR
                commond.add(instance.get(Calendar.MINUTE)) //Minute
                commond.add(instance.get(Calendar.SECOND)) //Second
                sum = 0x9C xor commond.size
                // This string is built only for the log line and holds the six clock fields. It
                // skips index 0 because that entry is the command itself.
                var date = ""
                commond.forEachIndexed { index, any ->
                    val cm = any as Int
                    sum = cm xor sum
                    if(index!=0){
                        date += cm
                        if(index != commond.size-1){
                            date += "-"
                        }
                    }
                }
                Logger.d(TAG,"generateLepuCommond date=$date")
            }
            LepuContast.CMD_HISTORICAL_RECORDS -> {
                commond.add(cmd)
                commond.add(0)
                commond.add(1)
                commond.add(0)
                commond.add(2)
                sum = 0x9C xor commond.size
                for (i in commond.indices) {
                    val cmd2 = commond[i] as Int
                    sum = cmd2 xor sum
                }
            }
            else -> {
                commond.add(cmd)
                // This follows the same rule as the other branches for a one-byte payload, because
                // 0x9C xor 1 is 0x9D.
                sum = cmd xor 0x9D
            }
        }
        var cmdBytes: MutableList<Byte> = ArrayList()
        cmdBytes.add(LepuContast.BIT_START.toByte()) //头
        cmdBytes.add(0x40.toByte())
        cmdBytes.add(LepuContast.BIT_COMMOND.toByte())
        // Here and for each value below, toByte keeps only the low 8 bits.
        cmdBytes.add(commond.size.toByte())
        commond.forEachIndexed { index, i ->
            cmdBytes.add((i as Int).toByte())
        }
        cmdBytes.add(sum.toByte()) //校验
        var cmds = ByteArray(cmdBytes.size)
        cmdBytes.forEachIndexed { index, s ->
            cmds.set(index,s)
        }
        // The frame is turned into a hex string and parsed back into bytes before it is returned.
        val charResult = ZHexUtil.encodeHexStr(cmds)
        return ZHexUtil.hexStringToBytes(charResult)
    }

}
