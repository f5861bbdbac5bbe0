/*
 * Decides whether the period state of a tapped calendar date may be changed. It keeps only records
 * with status 1 or 3 and finds the one whose selectTime is closest to the date. It then decides by
 * whether the date lies after, on or before that record, and by the record's status. Both dates go
 * through TimeUtil.dayToTimestamp. With no status 1 or 3 record the result is false.
 */
package com.necer.painter

import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.data.MonthPeriod

import org.joda.time.LocalDate

/**
 * 经期修改判断
 */
object MenstrualHelper {

    fun changeMenstrualState(date: LocalDate, list: List<MonthPeriod>): Boolean {
        // Month and day are padded to two digits, so month 3 and day 5 become 03 and 05.
        val dayString = "${date.year}-${String.format("%02d", date.monthOfYear)}-${String.format("%02d", date.dayOfMonth)}"
        var isCanChange = false

        //首先,挑出离该点击日期最近的月经记录
        val preMenstrualList = ArrayList<MonthPeriod>()
        list.forEach {
            if (it.status == 1 || it.status == 3) {
                preMenstrualList.add(it)
            }
        }
        if (preMenstrualList.size > 0) {
            // A kept record with a null selectTime throws here. Only a strictly smaller distance
            // replaces the choice, so on a tie the earliest record in the list wins.
            var minSub = Math.abs(TimeUtil.dayToTimestamp(dayString) - TimeUtil.dayToTimestamp(preMenstrualList[0].selectTime!!))
            var nearestRecord = preMenstrualList[0]

            preMenstrualList.forEach {
                val nowSub = Math.abs(TimeUtil.dayToTimestamp(dayString) - TimeUtil.dayToTimestamp(it.selectTime!!))
                if (minSub > nowSub) {
                    minSub = nowSub
                    nearestRecord = it
                }
            }

            val finalTiem = (TimeUtil.dayToTimestamp(dayString) - TimeUtil.dayToTimestamp(nearestRecord.selectTime!!))

            //再次判断该日期是否在最近的一次月经还在继续时
            if (finalTiem > 0) {
                if (nearestRecord.status != null && nearestRecord.status == 1) {
                    // Whole days after the record; it is compared with the menstrual length of the
                    // nearest record.
                    val dayRange = minSub / (1000 * 60 * 60 * 24)
                    // Integer division drops partial days. Example: 3 days after a record with
                    // menstrual 5 gives 3 < 5, so true; 5 days after gives false.
                    if (dayRange < nearestRecord.menstrual!!) {
                        isCanChange = true
                    }
                } else if (nearestRecord.status != null && nearestRecord.status == 3) {
                    isCanChange = false
                }
            } else if (finalTiem >= 0) {
                isCanChange = true
            } else {
                //再次判断该日期是否在最近的一次月经还在继续时
                if (nearestRecord.status != null && nearestRecord.status == 1) {
                    // The date lies before the nearest record. A status 3 record allows the
                    // change, while with status 1 the result stays false.
                    if ((System.currentTimeMillis() - TimeUtil.dayToTimestamp(dayString)) <= 1000 * 60 * 60
                            * 24) {
                        isCanChange = false
                    }
                } else if (nearestRecord.status != null && nearestRecord.status == 3) {
                    isCanChange = true
                }
            }
        }
        return isCanChange
    }
}
