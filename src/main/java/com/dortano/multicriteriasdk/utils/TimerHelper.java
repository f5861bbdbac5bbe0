/*
 * Static helpers that format and parse times with SimpleDateFormat and build timestamp, week and
 * weekday values. Most "now" methods pass the current system time to dateToString with a fixed
 * pattern. getTimestamp, getNowSystemTiemForStr and getNowYear instead read the clock through
 * android.text.format.Time fixed to GMT+8, while the Calendar-based methods use the device's
 * default time zone.
 */
package com.dortano.multicriteriasdk.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimerHelper {

    public static String getNowSystemTimeToSecond() {
        return dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");

    }

    public static String getNowSystemTimeToHaoMiao() {
        return dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String getNowSystemTimeToMinute() {
        return dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
    }


    public static String getNowSystemTimeToDay() {
        return dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
    }

    public static String getNowSystemTimeHHMM() {
        return dateToString(new Date(System.currentTimeMillis()), "HH:mm");
    }

    public static String getNowSystemTimeHHMMSS() {
        return dateToString(new Date(System.currentTimeMillis()), "HH:mm:ss");
    }

    public static Date getNowSystemTimeToSecondForDate() {
        return new Date(System.currentTimeMillis());

    }

    public static String getNowSysteTimeToFormat2() {
        return dateToString(new Date(System.currentTimeMillis()), "MM-dd HH:mm");
    }

    /***
     * 根据指定的时间格式将date类型转换成字符串
     *
     * @param format 指定的时间格式，如"yyyy-MM-dd HH:mm:ss"
     * @param date   date类型
     * @return 转换成功后的字符串
     */
    public static String dateToString(Date date, String format) {
        // A new formatter is built on each call, using the default locale and time zone; an
        // invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /***
     * 将date类型转换成long类型
     *
     * @param date 时间date类型
     * @return long类型的毫秒数
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /***
     * 根据指定的时间格式将时间字符串转换成date
     *
     * @param dateString 指定格式的时间字符串，如"2013-12-01 23:24:30"
     * @param format     时间格式，如"yyyy-MM-dd HH:mm:ss"
     * @return 转换成功后的date类型
     */
    public static Date stringToDate(String dateString, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Throws ParseException when the start of the string does not match the pattern.
        return sdf.parse(dateString);
    }

    /***
     * 根据指定的时间格式将字符串转换成long类型的毫秒数
     *
     * @param dateString 时间字符串
     * @param format     时间格式
     * @return long类型的毫秒数
     */
    public static long stringToLong(String dateString, String format) throws ParseException {
        Date date = stringToDate(dateString, format);
        if (date == null) {
            return 0L;
        }
        return dateToLong(date);
    }

    /***
     * 用当前时间（GMT+8）的年月日时分秒拼接成字符串
     */
    public static String getTimestamp() {
        Time time = new Time("GMT+8");
        time.setToNow();// 取得系统时间。
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int sec = time.second;
        // Fields are joined without padding or separators in the order year, month, day, hour,
        // minute, second, with month as Time's zero-based index (0 for January), so the length of
        // the result varies.
        return year + "" + month + day + hour + minute + sec;
    }

    /**
     * 将 pattern 格式的时间字符串转换成 pattern2 格式，解析失败时原样返回
     */
    public static String changeTimeStyle(String pattern, String pattern2, String date){


        try {
            // On a ParseException the input string is returned unchanged.
            return dateToString(stringToDate(date, pattern), pattern2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String getNowSystemTiemForStr() {
        Time time = new Time("GMT+8");
        time.setToNow();// 取得系统时间。
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int sec = time.second;
        return year + "" + month + day + hour + minute + sec + ".jpg";
    }

    /**
     * 根据 yyyy-MM-dd 格式的日期获取一年中的第几周
     */
    public static int getDateForWeek(String dateString) {
        GregorianCalendar gc = new GregorianCalendar(Locale.CHINA);
        try {
            // If parsing fails, the calendar keeps its creation time, so the week of the current
            // date is returned.
            gc.setTime(stringToDate(dateString, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gc.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取日期在一年中的第几周
     */
    public static int getDateForWeek(Date d) {
        GregorianCalendar gc = new GregorianCalendar(Locale.CHINA);
        gc.setTime(d);
        return gc.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取日期是星期几
     */
    public static String getWeekOfDate(Date d) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index into
        // weekDays, which starts with Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        return weekDays[w];
    }

    /**
     *  获取当前年份
     * @return
     */
    public static int getNowYear() {
        Time time = new Time("GMT+8");
        time.setToNow();// 取得系统时间。
        return time.year;
    }

    /**
     * 获取当前系统日期为星期几
     * @return
     */
    public static int getNowDeteForWeek(){
        // Returns 0 for Sunday through 6 for Saturday, in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.DAY_OF_WEEK) - 1; //此数字从周日开始算起

    }

    /**
     * Zero-pads month through second to two digits, e.g. month 3 and second 7 give "03" and "07";
     * the year is written as given.
     */
    public static String getStartDate(int year,int month,int day,int hour,int minute,int second){
        String monthString = month>=10?month+"":"0"+month;
        String dayString = day>=10?day+"":"0"+day;
        String houettring = hour>=10?hour+"":"0"+hour;
        String minuteString = minute>=10?minute+"":"0"+minute;
        String secondString = second>=10?second+"":"0"+second;
        return year+"-"+monthString+"-"+dayString+" "+houettring+":"+minuteString+":"+secondString;
    }

    /**
     * Expects at least five bytes (year, month, day, hour, minute), and the seconds are always
     * ":00". The year byte is appended to "20", e.g. 24 gives "2024", and bytes are signed in
     * Java.
     */
    public static String getTime(byte[] time) {
        String timeStr = "20" + time[0];
        timeStr += "-" + (time[1] < 10 ? "0" + time[1] : time[1] + "");
        timeStr += "-" + (time[2] < 10 ? "0" + time[2] : time[2] + "");
        timeStr += " " + (time[3] < 10 ? "0" + time[3] : time[3] + "");
        timeStr += ":" + (time[4] < 10 ? "0" + time[4] : time[4] + "");
        timeStr += ":00";
        return timeStr;
    }
}
