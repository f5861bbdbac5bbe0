/*
 * Offers validation and price-formatting helpers, all in the companion object. Two regexes check
 * phone numbers and passwords, and BigDecimal helpers round amounts to two places. The formatMoney
 * and formatSymbolMoney overloads fill in defaults and delegate to their five-argument versions.
 * Those versions format with "0.##", split at the point and pick a string resource by whether a
 * fraction remains.
 */
package com.renbevan.tcjk.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.tcjk.R
import java.math.BigDecimal
import java.text.DecimalFormat

class NumberUtils{
    companion object{
        /**
         * Matches 1, a second digit from 3 to 9, then nine more digits, 11 in all. For example,
         * 13812345678 passes and 12812345678 fails at the second digit.
         */
        private val phoneReg = Regex("^1([3456789]\\d|5[0-35-9]|7[3678])\\d{8}$")

        fun checkPhoneReg(phoneNumber: String): Boolean {
            return phoneReg.matches(phoneNumber)
        }

        /** A password of 6 to 16 characters, letters and digits only, with at least one of each. */
        private val passwordReg = Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$")

        /**
         * abc123 passes, abcdef fails because it has no digit, and a1b2c fails because it has only
         * five characters.
         */
        fun passwordFormat(password: String): Boolean {
            return passwordReg.matches(password)
        }

        /**
         * 返回价格
         */
        fun getMoneyNumber(number: Double): String {
            // Rounding mode 4 is ROUND_HALF_UP, so 2.345 gives 2.35. valueOf goes through the
            // double's shortest decimal text, so binary error does not pull it down to 2.34.
            return BigDecimal.valueOf(number).setScale(2, 4).toPlainString()
        }

        /**
         * 价格数乘
         */
        fun moneymultiply(money: Double, times: Int):String {
            // Rounds the product, not the input: 1.005 times 3 is 3.015, which becomes 3.02.
            return BigDecimal.valueOf(money).multiply(BigDecimal(times)).setScale(2, 4).toPlainString()
        }

        /**
         * 价格数乘
         */
        fun moneymultiply(money: String, times: Int):String {
            // BigDecimal(String) throws NumberFormatException when money is not a plain number;
            // "0.1" times 3 gives 0.30.
            return BigDecimal(money).multiply(BigDecimal(times)).setScale(2, 4).toPlainString()
        }

        fun num2Text(num: Int): String{
            val arr = arrayListOf("零","一","二","三","四","五","六","七","八","九")
            // Only the first character of the decimal text is looked up, so 25 gives 二 and 7 gives
            // 七.
            return arr[num.toString()[0] - '0']
        }

        fun getMoneyFormat(): DecimalFormat{
            // Keeps up to two decimals and drops trailing zeros: 12.50 formats as 12.5 and 12.00
            // as 12.
            return DecimalFormat("0.##")
        }

        fun getIntFormat(): DecimalFormat {
            return DecimalFormat("0")
        }

        fun formatMoney(context: Context, money: Double): String {
            // Sets the default color and the integer and decimal sizes, converted from sp
            // resources to pixels. The shorter overloads each fill in whichever of these the
            // caller left out.
            val color = ContextCompat.getColor(context ,R.color.color_FF3E1F)
            val intSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_20)
            val decimalSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_16)
            return formatMoney(context, money, color, intSize , decimalSize)
        }

        fun formatMoney(context: Context, money: Double, color: Int): String{
            val intSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_20)
            val decimalSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_16)
            return formatMoney(context, money, color, intSize , decimalSize)
        }

        fun formatMoney(context: Context, money: Double, intSize: Int, decimalSize: Int): String {
            val color = ContextCompat.getColor(context ,R.color.color_FF3E1F)
            return formatMoney(context, money, color, intSize , decimalSize)
        }

        fun formatMoney(context: Context, money: Double, color: Int, intSize: Int, decimalSize: Int): String {
            val moneyStr = getMoneyFormat().format(money)
            val split = moneyStr.split(".")
            // 12.5 splits into 12 and 5 and uses money_decimal. 12.0 formats as 12, gives one part
            // and uses money_integer with the whole text.
            return if(split.size == 2){
                // The color goes in as the decimal text of its int value.
                context.getString(R.string.money_decimal, color.toString() , intSize, split[0], color.toString() , decimalSize, split[1])
            }else {
                context.getString(R.string.money_integer, color.toString() , intSize, moneyStr)
            }
        }

        fun formatSymbolMoney(context: Context, money: Double): String {
            val color = ContextCompat.getColor(context ,R.color.color_FF3E1F)
            val intSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_20)
            val decimalSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_16)
            return formatSymbolMoney(context, money, color, intSize , decimalSize)
        }

        fun formatSymbolMoney(context: Context, money: Double, color: Int): String{
            val intSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_20)
            val decimalSize = CommonExt.getSp2Px(context.resources, R.dimen.sp_16)
            return formatSymbolMoney(context, money, color, intSize , decimalSize)
        }

        fun formatSymbolMoney(context: Context, money: Double, intSize: Int, decimalSize: Int): String {
            val color = ContextCompat.getColor(context ,R.color.color_FF3E1F)
            return formatSymbolMoney(context, money, color, intSize , decimalSize)
        }

        /**
         * Uses the same split as formatMoney, but with the _symbol string resources.
         */
        fun formatSymbolMoney(context: Context, money: Double, color: Int, intSize: Int, decimalSize: Int): String {
            val moneyStr = getMoneyFormat().format(money)
            val split = moneyStr.split(".")
            return if(split.size == 2){
                context.getString(R.string.money_decimal_symbol, color.toString() , intSize, split[0], color.toString() , decimalSize, split[1])
            }else {
                context.getString(R.string.money_integer_symbol, color.toString() , intSize, moneyStr)
            }
        }
    }

}
