/*
 * Stateless string helper object; its padding also turns an empty string into "0".
 */
package com.renbevan.basemodule.utils

object AbStrUtil {

    /** Pads a one-digit number with a leading zero: "5" gives "05"; longer strings stay as they are. */
    fun strFormat2(str: String): String {
        return if (str.length <= 1) "0$str" else str
    }
}
