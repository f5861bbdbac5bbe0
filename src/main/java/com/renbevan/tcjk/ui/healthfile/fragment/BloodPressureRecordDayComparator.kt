/*
 * Orders HealthBloodPressureRecordRes items by collectDay.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes

class BloodPressureRecordDayComparator<T> : java.util.Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Casting throws ClassCastException for other types, and compareValues puts a null
        // collectDay before any value.
        return kotlin.comparisons.compareValues((first as HealthBloodPressureRecordRes).collectDay, (second as HealthBloodPressureRecordRes).collectDay)
    }
}
