package com.renbevan.tcjk.ui.health.activity

import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.data.MonthPeriod

/**
 * Sorts by selectTime in ascending order. Both periods and their selectTime must be non-null, or
 * the !! throws.
 */
internal object MonthPeriodComparator : Comparator<MonthPeriod> {
            override fun compare(p0: MonthPeriod?, p1: MonthPeriod?): Int {
                return if (TimeUtil.dayToTimestamp(p0!!.selectTime!!) > TimeUtil.dayToTimestamp(p1!!.selectTime!!)) {
                    1
                } else {
                    -1
                }
            }
        }
