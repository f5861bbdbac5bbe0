/*
 * Formats and parses the app's date texts with SimpleDateFormat in Locale.CHINA, building a new
 * formatter on every call. The parsing methods never throw on bad text: getTime falls back to now
 * and isEffectiveDate to false. getTimestampString and isCloseEnough together decide how chat
 * messages are labelled with times.
 */
package com.renbevan.tcjk.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Date and time texts of the app.
 */
object DateUtils {

    private const val FULL = "yyyy-MM-dd HH:mm:ss"

    /** Messages closer than this (ms) share one time label. */
    private const val INTERVAL_IN_MILLISECONDS = 30 * 1000L

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getCurTimeString(): String = SimpleDateFormat(FULL, Locale.CHINA).format(Date())

    /** "yyyy-MM-dd HH:mm:ss" to a Date; now when the text is empty or not a date. */
    @JvmStatic
    fun getTime(time: String?): Date {
        if (time.isNullOrEmpty()) return Date()
        return try {
            // DateFormat.parse(String) reads from the start and may ignore trailing text, so text
            // with extra characters after a full date still parses.
            SimpleDateFormat(FULL, Locale.CHINA).parse(time) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    /**
     * A message time label: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
     * "yyyy-MM-dd HH:mm" before.
     */
    @JvmStatic
    fun getTimestampString(date: Date): String {
        val then = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        val pattern = when {
            isSameDay(then, now) -> "HH:mm"
            // Yesterday is found by moving a copy of now back one day, so the check also works
            // across a new year: 31 Dec checked on 1 Jan gives 昨天.
            isSameDay(then, (now.clone() as Calendar).apply { add(Calendar.DATE, -1) }) -> "昨天 HH:mm"
            then.get(Calendar.YEAR) == now.get(Calendar.YEAR) -> "MM-dd HH:mm"
            else -> "yyyy-MM-dd HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }

    /**
     * Compares the year and the day of the year, so two times on the same calendar day match at
     * any hour.
     */
    private fun isSameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** Whether two message times (ms) are close enough to share a time label. */
    @JvmStatic
    fun isCloseEnough(time1: Long, time2: Long): Boolean = abs(time1 - time2) < INTERVAL_IN_MILLISECONDS

    /** A time in milliseconds (as text) to "HH:mm"; empty when it is no number. */
    @JvmStatic
    fun longToHour(time: String?): String {
        // Null or any text that is not a whole Long gives an empty string. The result is in the
        // device's time zone; for example, "0" gives 08:00 in UTC+8.
        val millis = time?.toLongOrNull() ?: return ""
        return SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(millis))
    }

    /** A time in milliseconds to "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun getYearMonthDay(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))

    /** Whether a reminder time ("yyyy-MM-dd HH:mm:ss") has come: it is due now or past. */
    @JvmStatic
    fun isEffectiveDate(time: String?): Boolean {
        if (time.isNullOrEmpty()) return false
        return try {
            val date = SimpleDateFormat(FULL, Locale.CHINA).parse(time) ?: return false
            // Because of !after, a time exactly equal to now already counts as due.
            !date.after(Date())
        } catch (e: ParseException) {
            false
        }
    }
}
