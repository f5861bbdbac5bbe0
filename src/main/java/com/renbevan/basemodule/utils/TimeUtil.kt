/*
 * Converts epoch-millisecond timestamps and date strings to and from display text with
 * SimpleDateFormat, mostly in Chinese wording such as month/day labels, weekdays, 今天/昨天 and
 * relative ages, and formats plain durations and countdowns. Nearly every method builds a fresh
 * formatter in the default locale and time zone. The only shared state is msFormat, which
 * timeParse reaches through timeParseMinute. Parsing helpers such as dateToTimestamp return 0 on
 * failure instead of throwing, so callers like cousultDataTimeToString and nyrsfm2nyr then format
 * the epoch instant.
 */
package com.renbevan.basemodule.utils

import android.annotation.SuppressLint
import android.content.Context
import com.renbevan.basemodule.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * Pattern strings that callers can pass to timestampToString, stampToShortTime or the
     * dateFormat parameters below.
     */
    const val FORMAT_DAY_TIME = "HH:mm"
    const val FORMAT_MINUTE = "MM月dd日 HH:mm"
    const val FORMAT_MINUTE2 = "MM月dd日HH时mm分"
    const val FORMAT_TIME_TO = "yyyy年MM月dd日 HH:mm"
    const val FORMAT_TIME_NO = "yyyy-MM-dd HH:mm"
    const val FORMAT_TIME = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_CHINESE_TIME = "yyyy年MM月dd日"
    const val FORMAT_DATE = "yyyy-MM-dd"
    const val FORMAT_COMMENT_DATE = "yyyy.MM.dd"
    const val FORMAT_TRIP_TIME = "MM月dd日"


    /**
     * 将时间戳转为行程时间
     * @param time
     */
    fun tripTimeToString(time: Long): String {
        val df = SimpleDateFormat("MM月dd日", Locale.getDefault()) //设置日期格式
        var c = Calendar.getInstance();
        c.setTimeInMillis(time)
        // Calendar.AM is 0, so 0 selects 上午; the hh pattern below is 12-hour, so 13:05 on March 2
        // gives "03月02日  下午01:05".
        val ampm = if (c.get(Calendar.AM_PM) == 0) "上午" else "下午"
        val sdf = SimpleDateFormat("hh:mm", Locale.getDefault())
        val data = Date(time)
        return "${df.format(data)}  $ampm${sdf.format(data)}"
    }

    /**
     * 将时间戳转为哪一天的时间
     * @param time
     */
    fun healthDataTimeToString(time: Long): String {
        // The year is shown only when the timestamp falls outside the current calendar year, per
        // isThisYear.
        val df =
            if (isThisYear(time)) SimpleDateFormat("MM月dd日", Locale.getDefault()) else SimpleDateFormat(
                "yyyy年MM月dd日", Locale.getDefault()
            ) //设置日期格式
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val data = Date(time)
        return "${df.format(data)}  ${sdf.format(data)}"
    }

    /**
     * 将时间转为哪一天的时间
     * @param date
     */
    fun cousultDataTimeToString(date: String?): String {
        if (date.isNullOrEmpty())
            return ""
        // An empty or unparsable string is caught above or by dateToTimestamp; a parse failure
        // yields 0, which is neither today nor this year, so the epoch date is printed with its
        // year.
        val time = dateToTimestamp(date)
        if (isToday(time)) {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            return sdf.format(Date(time))
        } else {
            val df =
                if (isThisYear(time)) SimpleDateFormat("MM月dd日", Locale.getDefault()) else SimpleDateFormat(
                    "yyyy年MM月dd日", Locale.getDefault()
                ) //设置日期格式
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            val data = Date(time)
            return "${df.format(data)}  ${sdf.format(data)}"
        }
    }

    fun getWeek(time: Long): String {

        var Week = ""

        val c = Calendar.getInstance()

        c.time = Date(time)

        // DAY_OF_WEEK is always 1 (Sunday) to 7, so one branch always matches and the result is
        // never empty.
        when (c.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> Week += "周一"
            Calendar.TUESDAY -> Week += "周二"
            Calendar.WEDNESDAY -> Week += "周三"
            Calendar.THURSDAY -> Week += "周四"
            Calendar.FRIDAY -> Week += "周五"
            Calendar.SATURDAY -> Week += "周六"
            Calendar.SUNDAY -> Week += "周日"
        }

        return Week
    }

    fun timeParse(duration: Long): String {
        var time = ""
        // A duration of exactly 1000 ms takes the else branch, where minute is 0 and the rounded
        // second is 0 or 1, giving "00:00" or "00:01".
        if (duration > 1000) {
            time = timeParseMinute(duration)
            // timeParseMinute supplies only minutes and seconds, so hours are prefixed here;
            // 3725000 ms gives "01:" plus "02:05".
            if (duration >= 3600000) {
                time = "${getTimeTextWithZero((duration / 3600000).toInt())}:$time"
            }
        } else {
            val minute = duration / 60000
            val seconds = duration % 60000
            val second = Math.round(seconds.toFloat() / 1000).toLong()
            if (minute < 10) {
                time += "0"
            }
            time += "$minute:"
            if (second < 10) {
                time += "0"
            }
            time += "$second"
        }
        return time
    }

    @SuppressLint("SimpleDateFormat")
    private val msFormat = SimpleDateFormat("mm:ss")
    fun timeParseMinute(duration: Long): String {
        // Returned only when formatting throws.
        var time = "0:00"

        try {
            time = msFormat.format(duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return time
    }

    fun dateDiffer(d: Long): Int {
        var dis = 0
        try {
            val date =
                System.currentTimeMillis().toString().substring(0, 10).toLong()
            dis = Math.abs(date - d).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }

        return dis
    }

    fun getCountDown(context: Context, countTimer: Long): String {
        // allMinutes holds whole minutes: countTimer is taken as seconds, so 3725 gives 62
        // minutes, then 1 hour, 2 minutes, 5 seconds.
        val allMinutes = (countTimer / 60).toInt()
        val second = (countTimer % 60).toInt()
        var hours = 0
        var minutes = allMinutes
        if (minutes >= 60) {
            hours = minutes / 60
            minutes = minutes % 60
        }
        // The resource receives hours, minutes and seconds as zero-padded strings in that order;
        // hours of 100 or more keep all digits.
        return context.getString(
            R.string.countdown_seconds,
            String.format("%02d", hours),
            String.format("%02d", minutes),
            String.format("%02d", second)
        )
    }

    /**
     * 计算两个时间的时间差
     *
     * @param sTime
     * @param eTime
     * @return
     */
    fun cdTime(sTime: Long, eTime: Long): String {
        val diff = eTime - sTime
        // Whole seconds are used only above 1000 ms, so 2500 gives "2秒" while exactly 1000 gives
        // "1000毫秒".
        return if (diff > 1000) "${diff / 1000}秒" else "${diff}毫秒"
    }


    /**
     * 将时间转为时间戳
     * @param time
     */
    fun dateToTimestamp(time: String): Long {
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        try {
            val date = simpleDateFormat.parse(time)
            return date.time

        } catch (e: Exception) {
        }

        return 0
    }


    /**
     * 将时间转为时间戳
     * @param time
     */
    fun dayToTimestamp(time: String): Long {
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val date = simpleDateFormat.parse(time)
            return date.time

        } catch (e: Exception) {
        }

        return 0
    }

    /**
     * 将时间戳转为时间
     * @param time
     */
    fun timestampToTime(time: Long): String {
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 将时间戳转为时间
     * @param time
     */
    fun timestampToMinuteTime(time: Long): String {
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault()
        )
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 将时间戳转为时间
     * @param time
     */
    fun timestampToDayTime(time: Long): String {
        val simpleDateFormat =
            SimpleDateFormat("HH:mm", Locale.getDefault())
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 将时间戳转为时间
     * @param time
     */
    fun timestampToDay(time: Long): String {
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss转为yyyy-MM-dd
     * @param nyrsfm
     */
    fun nyrsfm2nyr(nyrsfm: String): String {
        // An unparsable input becomes 0 and so formats as the epoch day in the device time zone.
        return timestampToString(dateToTimestamp(nyrsfm), "yyyy-MM-dd")
    }

    /**
     * 判断是否为今天
     *
     * @param time
     * @return
     */
    fun isToday(time: Long): Boolean {
        // Comparing formatted yyyy-MM-dd strings means "today" is the same calendar date in the
        // default time zone, not within 24 hours.
        return timestampToDay(System.currentTimeMillis()) == timestampToDay(time)
    }

    /**
     * 判断是否是今年
     *
     * @param time
     * @return
     */
    fun isThisYear(time: Long): Boolean {
        // Two separate Calendar instances: one reads the current year, the other is moved to the
        // given timestamp.
        val now = Calendar.getInstance().get(Calendar.YEAR)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.get(Calendar.YEAR) == now
    }

    /**
     * 将时间转为yyyy.MM.dd
     * @param time
     */
    fun commentTimeToDay(time: Long): String {
        val simpleDateFormat =
            SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 时间戳转换成字符窜
     */
    fun timestampToString(time: Long, format: String): String {
        val d = Date(time)
        val sf = SimpleDateFormat(format, Locale.getDefault())
        return sf.format(d)
    }


    /**
     * 时间戳转化为日期
     *
     * @param time:  时间戳
     * @return String 日期
     */
    fun StampToTime(time: Long): String {
        //指定格式
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        // DateFormat.format accepts the Long as a Number and treats it as epoch milliseconds.
        return sdf.format(time)
    }

    /**
     * 时间戳换算成周几
     *
     */
    fun dateToWeek(time: Long): String {
        val dates = StampToTime(time)
        // The timestamp is formatted to a day and parsed back, so the weekday is taken from that
        // day's midnight; if parsing failed, the Calendar would keep the current time.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        //再转换为时间
        val date = Calendar.getInstance()
        try {
            date.time = sdf.parse(dates)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives indexes 0 to 6 matching
        // the Sunday-first array.
        var index: Int = date.get(Calendar.DAY_OF_WEEK) - 1
        if (index < 0) {
            index = 0
        }
        return weekDays[index]

    }


    /**
     * 时间戳转化为日期
     *
     * @param time:  时间戳
     * @return String 中文日期
     */
    fun StampToChineseDate(time: Long): String {
        //指定格式
        val sdf =
            SimpleDateFormat("yyyy年MM月dd日")

        return sdf.format(time)
    }

    /**
     * 时间戳转化为日期
     *
     * @param time:  时间戳
     * @return String 中文日期
     */
    fun StampToChineseRemainTime(time: Long): String {
        //指定格式
        val sdf =
            SimpleDateFormat("yyyy年MM月dd日 HH:mm")

        return sdf.format(time)
    }

    /**
     * 获取日期
     *
     * @param timestamp: 时间戳
     * @return String 时间 年/月/日
     */
    fun TimestampToDate(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(timestamp)
    }

    /**
     * 获取具体时间
     *
     * @param timestamp: 时间戳
     * @return String 时间 时:分
     */
    fun TimestampToTime(timestamp: Long): String {
        return SimpleDateFormat("HH:mm").format(timestamp)
    }

    /**
     * 获取中文年份
     *
     * @param timestamp: 时间戳
     * @return String 中文年份
     */
    fun StampToChineseYear(timestamp: Long): String {
        return SimpleDateFormat("yyyy年").format(timestamp)
    }

    /**
     * 从yyyy-MM-dd到yy.MM.dd
     *
     * @param timestamp: 时间戳
     * @return String 时间 年/月/日
     */
    fun StampToShortYear(timestamp: Long): String {
        return SimpleDateFormat("yy.MM.dd").format(timestamp)
    }

    /**
     * 获取年份
     *
     * @param timestamp: 时间戳
     * @return Long 年份
     */
    fun StampToYear(timestamp: Long): Long {
        // The four-digit year text is converted to a number, e.g. "2030" becomes 2030L.
        return SimpleDateFormat("yyyy").format(timestamp).toLong()
    }

    /**
     * 获取日期,自定分隔符
     *
     * @param timestamp: 时间戳
     * @param dateFormat:时间格式
     * @return String 时间 年分隔符月分隔符日
     */
    fun StampToChineseDateContain(timestamp: Long, dateFormat: String): String {
        return SimpleDateFormat(dateFormat).format(timestamp)
    }

    /**
     * 获取日期
     *
     * @param timestamp: 时间戳
     * @return String 时间 月.日
     */
    fun StampToMonth(timestamp: Long): String {
        return SimpleDateFormat("MM.dd").format(timestamp)
    }

    /**
     * 将时间转换成时间戳
     *
     * @param time:  时间
     * @return long 时间戳
     */
    @Throws(Exception::class)
    fun TimeToStamp(time: String): Long {
        // A 10-character string such as "yyyy-MM-dd" is parsed as a day only; anything else must
        // match the full date-time pattern or a ParseException propagates.
        if (time.length == 10) {
            return DateToStamp(time)
        }
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).time
    }

    /**
     * 将日期转换成时间戳
     *
     * @param time:  日期
     * @return long 时间戳
     */
    @Throws(Exception::class)
    fun DateToStamp(time: String): Long {
        return SimpleDateFormat("yyyy-MM-dd").parse(time).time
    }

    fun dateToString(date: Date): String {
        return SimpleDateFormat("yyyy.MM.dd").format(date)
    }

    /**
     * 计算年龄
     */
    fun timeToAge(dateString: String, dateFormat: String): String {
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault())
        try {
            val date = simpleDateFormat.parse(dateString)

            val now = System.currentTimeMillis()

            val diff = (now - date.time) / 1000
            val minute: Long = 60
            // Seconds are divided into 365-day years and truncated, so leap days are ignored and
            // an age is reported only after full 365-day periods; any parse failure returns "0".
            return (diff / minute / minute / 24 / 365).toString()
        } catch (e: Exception) {
        }

        return "0"
    }

    /**
     * 将时间转转
     */
    fun getDisplayTime(timeString: String?, dateFormat: String): String {
        if (timeString.isNullOrEmpty()) {
            return ""
        }
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault())
        try {
            val calendar = Calendar.getInstance()
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            val thisYear = calendar.get(Calendar.YEAR)
            // today and thisYear are read before calendar is moved to the parsed date, since the
            // same instance is reused.
            val date = simpleDateFormat.parse(timeString)
            calendar.time = date
            val compareDay = calendar.get(Calendar.DAY_OF_YEAR)
            val compareYear = calendar.get(Calendar.YEAR)
            // The day of year is compared only within the current year.
            return if (compareYear == thisYear && compareDay == today) {//今天
                "今天  ${timestampToDayTime(date.time)}"
            } else if (compareYear == thisYear && today - compareDay == 1) {//昨天
                "昨天  ${timestampToDayTime(date.time)}"
            } else if (thisYear - compareYear > 0) {//不是今年
                SimpleDateFormat(
                    "yyyy年MM月dd日 HH:mm",
                    Locale.getDefault()
                ).format(date)
            } else {
                SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(
                    date
                )
            }


        } catch (e: Exception) {
        }

        // Reached only when parsing throws; the method then returns an empty string.
        return ""
    }

    /**
     * 将时间转转
     */
    @Throws(ParseException::class)
    fun getDisplayTime3(timeString: String?, dateFormat: String): String {
        if (timeString.isNullOrEmpty()) {
            return ""
        }
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault())
        // Unlike getDisplayTime, a parse failure here is not caught and propagates to the caller.
        return SimpleDateFormat("MM月dd日HH时mm分", Locale.getDefault()).format(
            simpleDateFormat.parse(timeString)
        )

    }

    /**
     * 将时间转转
     */
    @Throws(ParseException::class)
    fun getDisplayTime4(timeString: String?, dateFormat: String): String {
        if (timeString.isNullOrEmpty()) {
            return ""
        }
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault())
        return SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(
            simpleDateFormat.parse(timeString)
        )

    }


    /**
     * 将时间转转
     */
    fun getDisplayTime2(timeString: String?, dateFormat: String): String {
        val time = StringBuilder()
        if (timeString.isNullOrEmpty()) {
            return ""
        }
        val simpleDateFormat =
            SimpleDateFormat(dateFormat, Locale.getDefault())
        // A parse failure throws out of this method; future times give a negative difference and
        // show "刚刚".
        val date = simpleDateFormat.parse(timeString)
        val cdTime = System.currentTimeMillis() - date.time
        // Checked from the largest span down and divided with truncation, so a difference of
        // 90000000 ms shows "1天之前" and 7200000 ms shows "2小时之前".
        if (cdTime >= 864000000) {
            //10天之前
            time.append(SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date))
        } else if (cdTime >= 86400000) {
            //大于一天
            time.append("${cdTime / 86400000}天之前")
        } else if (cdTime >= 3600000) {
            //大于一小时
            time.append("${cdTime / 3600000}小时之前")
        } else if (cdTime >= 60000) {
            //大于一分钟
            time.append("${cdTime / 60000}分钟之前")
        } else {
            time.append("刚刚")
        }
        return time.toString()
    }

    fun getDisplayDuration(seconds: Int, type: Int): String {
        // seconds is split into hours, remaining minutes and remaining seconds; 3725 gives 1, 2
        // and 5.
        val hour = seconds / 3600
        val minute = (seconds - (hour * 3600)) / 60
        val second = seconds - (hour * 3600) - (minute * 60)
        val time = StringBuilder()
        // Type 1 gives "01:02:05" for 3725 and "01:05" for 65, since the hour part is dropped when
        // zero; type 2 gives "01小时02分05秒", omits zero hours and minutes but always writes seconds,
        // so 3600 gives "01小时00秒"; any other type yields "".
        when (type) {
            1 -> {
                if (hour > 0) time.append("${getTimeTextWithZero(hour)}:")
                if (minute > 0) time.append("${getTimeTextWithZero(minute)}:")
                else time.append("00:")
                if (second > 0) time.append(getTimeTextWithZero(second))
                else time.append("00")
            }

            2 -> {
                if (hour > 0) time.append("${getTimeTextWithZero(hour)}小时")
                if (minute > 0) time.append("${getTimeTextWithZero(minute)}分")
                if (second > 0) time.append("${getTimeTextWithZero(second)}秒")
                else time.append("00秒")
            }
        }

        return time.toString()
    }

    fun getTimeTextWithZero(number: Int): String {
        // Pads only single digits, so 5 becomes "05" while 123 stays "123".
        return if (number < 10) {
            "0$number"
        } else number.toString()
    }

    /**时间戳按指定格式转换
     *
     */
    fun stampToShortTime(time: Long, formate: String): String {
        // The caller's pattern is applied in the default locale and time zone.
        return SimpleDateFormat(formate).format(time)
    }

}
