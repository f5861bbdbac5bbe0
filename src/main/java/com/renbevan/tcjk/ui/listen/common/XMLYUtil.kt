/*
 * Formats numbers for display: durations in seconds become clock strings, and large counts become
 * short forms with a Chinese unit suffix. The helpers sit in a stateless companion object.
 */
package com.renbevan.tcjk.ui.listen.common

import java.math.BigDecimal

class XMLYUtil {

    companion object staticFun {

        /**
         * Splits the seconds into hours, minutes and seconds, so 3725 shows as 01:02:05. Hours are
         * not capped, so 90000 shows as 25:00:00.
         */
        fun secondToTime(secondTime:Int) : String{

            val hour  = secondTime/3600
            val minute = secondTime%3600/60;
            val second = secondTime%3600%60;
            return getFormatTime(hour, minute, second)
        }

        /**
         * Writes each field with a leading zero below 10 and a colon after it, then deletes the
         * trailing colon.
         */
        private fun getFormatTime(vararg timeField:Int) : String{
            val stringBuilder = StringBuilder()
            for (i in timeField!!.indices){
                if (timeField!![i]<10){
                    stringBuilder.append("0").append(timeField!![i]).append(":");
                }else{
                    stringBuilder.append(timeField!![i]).append(":");
                }

            }
            return stringBuilder.deleteCharAt(stringBuilder.length-1).toString();
        }

        fun getFormatCount(count :Long?) :String {
            if ( count !=null ) {
                // The digit count picks the unit: above eight digits the count is divided by
                // 100000000 and rounded half-up to one decimal, so 123456789 becomes 1.2亿.
                if ( count.toString().length > 8 ) {
                    return  (BigDecimal((count / (100000000.0)).toString())).setScale(
                        1,
                        BigDecimal.ROUND_HALF_UP
                    ).toString() + "亿"
                }
                // Five to eight digits are divided by 10000, so 12345 becomes 1.2万 and 10000
                // becomes 1.0万.
                if ( count.toString().length > 4 ) {
                    return  (BigDecimal((count / (10000.0)).toString())).setScale(
                        1,
                        BigDecimal.ROUND_HALF_UP
                    ).toString() + "万"
                }
                return count.toString()
            } else {
                return ""
            }
        }

        /**
         * Gives mm:ss with no hour field, so 125 gives 02:05. Minutes past 99 just widen, so 6000
         * gives 100:00.
         */
        fun calculateTime(time: Int): String? {
            if (time >= 60) {
                val minute = time / 60
                val second = time % 60
                return if (minute in 0..9) {
                    if (second in 0..9) {
                        "0" + minute + ":" + "0" + second
                    } else {
                        "0" + minute + ":" + second
                    }
                } else {
                    if (second in 0..9) {
                        minute.toString() + ":" + "0" + second
                    } else {
                        minute.toString() + ":" + second
                    }
                }

            } else
                return if (time < 60) {
                    // Under a minute the minutes are fixed at 00, so 7 gives 00:07.
                    if (time in 0..9) "00:0$time"
                    else "00:$time"
                } else {
                    null
                }
        }
    }
}
