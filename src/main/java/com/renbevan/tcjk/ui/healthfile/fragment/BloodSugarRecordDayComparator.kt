/*
 * Orders HealthBloodSugarRecordRes items by their collectDay value.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes

class BloodSugarRecordDayComparator<T> : java.util.Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both casts throw ClassCastException for other types, and a null collectDay sorts first.
        return kotlin.comparisons.compareValues((first as HealthBloodSugarRecordRes).collectDay, (second as HealthBloodSugarRecordRes).collectDay)
    }
}
