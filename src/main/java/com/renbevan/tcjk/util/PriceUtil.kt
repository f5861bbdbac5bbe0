/*
 * Builds display text for prices held as Long hundredths of a yuan. The first two methods format
 * two decimals and resize only the first character. The last two methods size the ¥ at 11sp and
 * the amount at 16sp using Spanny.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import com.example.video.base.utils.DisplayUtil

object PriceUtil {
    fun getPriceStr(price: Long?, size:Int = 10, isAddUnit:Boolean = true): CharSequence {
        // A null price gives 免费 with no number; otherwise 1999 becomes ¥19.99/人, and String.format
        // uses the default locale's decimal separator.
        val str = if (price == null) {
            "免费"
        } else {
            if (isAddUnit) {
                "¥${String.format("%.2f", price / 100.0f)}/人"
            } else {
                "¥${String.format("%.2f", price / 100.0f)}"
            }
        }

        val spannableString = SpannableString(str)
        // Only index 0 is resized, the ¥ or the first character of 免费; the true flag reads size as
        // dip.
        spannableString.setSpan(AbsoluteSizeSpan(size, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        return spannableString
    }

    fun getPriceStrNoMoney(price: Long?, size:Int = 10, isAddUnit:Boolean = true): CharSequence {
        val str = if (price == null) {
            "免费"
        } else {
            if (isAddUnit) {
                "${String.format("%.2f", price / 100.0f)}/人"
            } else {
                String.format("%.2f", price / 100.0f)
            }
        }

        val spannableString = SpannableString(str)
        // With no ¥, 1999 gives 19.99/人 and the span falls on the leading 1.
        spannableString.setSpan(AbsoluteSizeSpan(size, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        return spannableString
    }

    fun getPriceTxt(context: Context, price: Long?): Spanny {
        // This AbsoluteSizeSpan takes pixels, hence sp2px.
        return Spanny("¥",  AbsoluteSizeSpan(DisplayUtil.sp2px(context,11f))).append(MoneyUtils.formatMoney(price), AbsoluteSizeSpan(DisplayUtil.sp2px(context,16f)))
    }

    fun getPriceTxtWithTxt(context: Context, price: Long?): Spanny {
        return Spanny("¥",  AbsoluteSizeSpan(DisplayUtil.sp2px(context,11f))).append(MoneyUtils.formatMoney(price)+"元起", AbsoluteSizeSpan(DisplayUtil.sp2px(context,16f)))
    }
}
