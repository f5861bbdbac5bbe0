/*
 * Orders MonthPeriod entries by their selectTime, converted with TimeUtil.dayToTimestamp, so an
 * ascending sort puts earlier periods first.
 */
package com.renbevan.tcjk.ui.health.activity

import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.data.MonthPeriod

internal object MonthPeriodComparator : Comparator<MonthPeriod> {
            override fun compare(o1: MonthPeriod?, o2: MonthPeriod?): Int {
                // Both entries and their selectTime must be non-null, or this throws.
                return if (TimeUtil.dayToTimestamp(o1!!.selectTime!!) > TimeUtil.dayToTimestamp(o2!!.selectTime!!)) {
                    1
                } else {
                    -1
                }
            }
        }
