/*
 * Normalises a span into days, hours, minutes and seconds once, in the constructor. Every
 * formatter then folds days back into hours, except getDayAndHourTxt.
 */
package com.renbevan.basemodule.utils;

import java.util.Locale;

/**
 * A span of time given as hours, minutes and seconds (the seconds may exceed 59: they carry over),
 * shown the ways the count-downs need. A negative span counts as zero.
 */
public class Time {
    private final int days;
    private final int hours;
    private final int minutes;
    private final int seconds;

    public Time(int hour, int minute, int second) {
        // Long math keeps large inputs from overflowing: Time(0, 0, 90061) gives 1 day, 1 hour, 1
        // minute and 1 second.
        long total = Math.max(0L, hour * 3600L + minute * 60L + second);
        days = (int) (total / 86400);
        hours = (int) (total % 86400 / 3600);
        minutes = (int) (total % 3600 / 60);
        seconds = (int) (total % 60);
    }

    private static String two(int n) {
        return String.format(Locale.US, "%02d", n);
    }

    /** "mm分ss秒", the hours left out. */
    public String getMInAndSecTxt() {
        // All hours fold into minutes: 2 hours 5 minutes gives 125分.
        return two(minutes + (days * 24 + hours) * 60) + "分" + two(seconds) + "秒";
    }

    /** "H小时mm分ss秒" with hours, else "mm分ss秒". */
    public String getNormalTxt() {
        int allHours = days * 24 + hours;
        return allHours > 0 ? allHours + "小时" + two(minutes) + "分" + two(seconds) + "秒" : getMInAndSecTxt();
    }

    /** "HH小时mm分ss秒". */
    public String getAllTimeTxt() {
        return two(days * 24 + hours) + "小时" + two(minutes) + "分" + two(seconds) + "秒";
    }

    /** "D天H小时" with days, else "H小时". */
    public String getDayAndHourTxt() {
        // Minutes and seconds are dropped here.
        return days > 0 ? days + "天" + hours + "小时" : hours + "小时";
    }

    /** "HH:mm:ss". */
    @Override
    public String toString() {
        // %02d pads but never truncates, so 100 hours shows as 100:00:00; Locale.US keeps the
        // digits ASCII.
        return two(days * 24 + hours) + ":" + two(minutes) + ":" + two(seconds);
    }
}
