/*
 * Computes whole years of age between a birth date and now, using the default Calendar.
 */
package com.renbevan.tcjk.util

import java.util.Calendar
import java.util.Date

//@Description: 计算两个日期之间相差的年龄
object BirthdayUtil {
    //@param birthDay 传入生日出生日期
    fun getAgeByBirth(birthDay: Date): Int {
        val cal = Calendar.getInstance()
        if (cal.time.before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw IllegalArgumentException("The birthDay is before Now.It's unbelievable!")
        }
        val yearNow = cal.get(Calendar.YEAR)  //当前年份
        val monthNow = cal.get(Calendar.MONTH)  //当前月份
        val dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH) //当前日期
        cal.setTime(birthDay)
        val yearBirth = cal.get(Calendar.YEAR)
        val monthBirth = cal.get(Calendar.MONTH)
        val dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH)
        var age = yearNow - yearBirth   //计算整岁数
        // One year is subtracted when this year's birthday has not yet come: an earlier month, or
        // the same month with an earlier day. Example: 30 becomes 29 the day before the birthday;
        // on the day itself it stays 30.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--
            } else {
                age--
            }
        }
        return age
    }
}
