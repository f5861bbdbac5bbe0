/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat
 * patterns held as constants, and turns timestamps into short display labels. Each label method
 * branches the same way: isThisYear compares formatted year strings, DateUtils.isToday checks the
 * day, and most results are formatted by getStringByFormat2 in the default zone and locale.
 * getStringByFormat on milliseconds instead treats its input as a duration. Parsing and formatting
 * errors are printed and returned as null rather than thrown.
 */
package com.renbevan.basemodule.utils

import android.text.TextUtils
import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * A new SimpleDateFormat is made on every call, so no formatter is shared between calls or
 * threads.
 */
object AbDateUtil {

    /**
     * 时间格式"HH:mm"
     */
    const val dateFormatHM = "HH:mm"
    /**
     * 时间格式"HH:mm:ss"
     */
    const val dateFormatHMS = "HH:mm:ss"
    /**
     * 时间格式"mm:ss"
     */
    const val dateFormatMS = "mm:ss"
    /**
     * 时间格式"MM/dd"
     */
    const val dateFormatMD = "MM/dd"
    /**
     * 详细时间格式"yyyy-MM-dd HH:mm:ss"
     */
    const val dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss"
    /**
     * 时间格式"yyyy"
     */
    const val dateFormatY = "yyyy"
    /**
     * 时间格式"yyyy-MM"
     */
    const val dateFormatYM = "yyyy-MM"

    /**
     * 时间格式"yyyy-MM-dd"
     */
    const val dateFormatYMD = "yyyy-MM-dd"

    /**
     * 时间格式"yyyy-MM-dd HH:mm"
     */
    const val dateFormatYMDHM = "yyyy-MM-dd HH:mm"

    /**
     * 时间格式"MM月dd日"
     */
    const val dateFormatMDCN = "MM月dd日"
    /**
     * 时间格式"MM月dd日"
     */
    const val dateFormatMD2 = "MM月dd日"
    /**
     * 时间格式"E"
     */
    const val weekFormatE = "E"
    /**
     * 时间格式"EEEE"
     */
    const val weekFormatEEEE = "EEEE"

    /**
     * 时间格式"yyyy.MM.dd"
     */
    const val dateFormatYMDPoiter = "yyyy.MM.dd"

    /**
     * Suffixes appended by getString12ByFormat.
     */
    const val AM = "AM"
    const val PM = "PM"


    /**
     * 时间相关工具
     */
    /**
     *
     * 功能描述:时间字符串转换为时间日期格式
     *
     * @param strDate 时间字符串
     * @param format 格式
     */
    fun getDateByFormat(strDate: String, format: String): Date? {
        // Stays null when the text does not match the pattern; this formatter uses the default
        // locale.
        var mDate: Date? = null
        val sdf: SimpleDateFormat = SimpleDateFormat(format)
        try {
            mDate = sdf.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return mDate
    }

    /**
     *
     * 功能描述:通过时间日期格式转换为固定格式的时间字符串
     *
     * @param mDate 时间
     * @param format 格式
     */
    fun getStringByFormat(mDate: Date, format: String): String? {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        var strDate: String? = null
        try {
            strDate = sdf.format(mDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return strDate
    }

    /**
     *
     * 功能描述:通过当前毫秒数生成固定时间格式的字符串
     *
     * @param milliseconds 毫秒
     * @param format 时间格式
     */
    fun getStringByFormat(milliseconds: Long, format: String): String? {
        var thisDateTime: String? = null
        try {
            val mSimpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            val tz = TimeZone.getDefault()
            // Treats milliseconds as a duration, not an instant: subtracting the zone's raw offset
            // cancels the default zone, so the fields show elapsed time. For example, 300,000 ms
            // in a UTC+8 zone formats as 00:05 with HH:mm. The raw offset leaves out daylight
            // saving.
            thisDateTime = mSimpleDateFormat.format(milliseconds - tz.rawOffset)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return thisDateTime
    }

    /**
     *
     * 功能描述:通过当前毫秒数生成固定时间格式的字符串
     *
     * @param milliseconds 毫秒
     * @param format 时间格式
     */
    fun getStringByFormat2(milliseconds: Long, format: String): String? {
        var thisDateTime: String? = null
        try {
            val mSimpleDateFormat = SimpleDateFormat(format, Locale.getDefault())

            // Formats milliseconds as an actual instant in the default time zone, unlike
            // getStringByFormat above.
            thisDateTime = mSimpleDateFormat.format(milliseconds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return thisDateTime
    }

    /**
     *
     * 描述：Date装换时间字符串12小时
     *
     * @return String
     */
    fun getString12ByFormat(mDate: Date): String {
        // Hours and minutes are read in the default time zone.
        val hour = mDate.hours
        val minute = mDate.minutes
        // Hours 12 to 23 map to 12, 1 to 11 with PM, hour 0 to 12 with AM; e.g. 15:05 passes "3" and
        // "5" to strFormat2 and appends " PM".
        return if (hour >= 12) {
                AbStrUtil.strFormat2((if (hour == 12) 12 else hour - 12).toString()) + ":" + AbStrUtil.strFormat2(
                    minute.toString()
                ) + " " + PM
            } else {
                AbStrUtil.strFormat2((if (hour == 0) 12 else hour).toString()) + ":" + AbStrUtil.strFormat2(minute.toString()) + " " + AM

            }
    }

    /**
     *
     * 功能描述:当前时间
     *
     * @param format
     */
    fun getCurrentDate(format: String): String? {
        var thisDateTime: String? = null
        try {
            val mSimpleDateFormat =
                SimpleDateFormat(format, Locale.getDefault())
            // A new GregorianCalendar holds the current time in the default zone and locale.
            val mClendar = GregorianCalendar()
            val mDateTime = mClendar.time

            thisDateTime = mSimpleDateFormat.format(mDateTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return thisDateTime
    }

    /**
     * 获取星期的描述
     *
     * @param format
     * @return
     */
    fun getWeekByFormat(format: String): String? {
        var thisDateTime: String? = null
        try {
            val mSimpleDateFormat =
                SimpleDateFormat(format, Locale.getDefault())

            // SimpleDateFormat accepts the Long as milliseconds; with E or EEEE it gives today's
            // weekday name in the default locale.
            thisDateTime = mSimpleDateFormat.format(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return thisDateTime
    }

    /**
     *
     * 功能描述:获取友好时间式
     *
     * @return String
     */
    fun getFriendlyData(time: Long): String? {
        // There are three cases: another year gives yyyy-MM-dd, today gives a relative label, and
        // any other day this year gives MM/dd.
        if (!isThisYear(time)) {
            return getStringByFormat2(time, "yyyy-MM-dd")
        }
        if (DateUtils.isToday(time)) {
            // 毫秒ms
            val delta = System.currentTimeMillis() - time
            val minute = 60L * 1000L
            val hour = 60L * minute
            val day = 24L * hour
            return when {
                delta < minute -> {
                    "刚刚"
                }
                delta < hour -> {
                    (delta / 60 / 1000).toString() + "分钟前"
                }
                // Whole units are truncated. A delta of 7,500,000 ms fails the minute and hour
                // checks and gives 2 with the hours suffix.
                delta < day -> {
                    (delta / 60 / 60 / 1000).toString() + "小时之前"
                }
                delta < 10 * day -> {
                    (delta / 24 / 60 / 60 / 1000).toString() + "天前"
                }
                else -> {
                    getStringByFormat2(time, "HH:mm")
                }
            }
        }

        return getStringByFormat2(time, "MM/dd")
    }

    /**
     *
     * 功能描述:获取现在到目标时间的友好日期
     *
     * @return String
     */
    fun getFriendlyDate(time: Long): String? {
        // Dates are formatted in the default zone as is; only today's elapsed time goes through
        // getStringByFormat.
        if(!isThisYear(time)){
            return getStringByFormat2(time, dateFormatYMDHMS)
        }

        if (DateUtils.isToday(time)) {
            // 毫秒ms
            val delta = (System.currentTimeMillis() - time)
            // The elapsed time goes through getStringByFormat, so a time 2 h 5 min ago shows as
            // 02:05.
            return getStringByFormat(delta, dateFormatHM)
        }

        // Other days this year show only the month and day.
        return getStringByFormat2(time, dateFormatMD)
    }


    /**
     *
     * 功能描述:获取是否是今年
     * @return String
     */
    private fun isThisYear(time: Long): Boolean {
        // Compares the year strings of both instants, each formatted in the default zone.
        return TextUtils.equals(
            getStringByFormat2(time, dateFormatY),
            getStringByFormat2(System.currentTimeMillis(), dateFormatY)
        )
    }

    /**
     *
     * 功能描述:获取聊天的时间式
     *
     * @return String
     */
    fun getChatFriendlyData(time: Long): String? {
        if (!isThisYear(time)) {
            return getStringByFormat2(time, "yyyy-MM-dd")
        }
        if (DateUtils.isToday(time)) {
            // The when has only an else branch, so every time from today shows as HH:mm.
            return when {
                else -> {
                    getStringByFormat2(time, "HH:mm")
                }
            }
        }

        // Earlier days this year use the month-day pattern with Chinese unit characters.
        return getStringByFormat2(time, dateFormatMDCN)
    }

}
