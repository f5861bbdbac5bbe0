/*
 * Formats amounts held in cents as two-decimal yuan strings: 1234 becomes 12.34, and a null amount
 * gives 0.00.
 */
package com.renbevan.tcjk.util

import java.text.DecimalFormat

object MoneyUtils {

    fun formatSymbolMoney(money : Long):String {
        val df = DecimalFormat("0.00")
        return "¥"+df.format((money / 100.0).toFloat())
    }

    fun formatMoney(money : Long?) = money ?. let {
        val df = DecimalFormat("0.00")
        df.format(it / 100.0)
    } ?: "0.00"

}
