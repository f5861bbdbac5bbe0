/*
 * Orders HealthHeadSizeRecordRes items by their collectDay value.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes

class HeadSizeRecordDayComparator<T> : java.util.Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both casts throw ClassCastException for other types, and a null collectDay sorts first.
        return kotlin.comparisons.compareValues((first as HealthHeadSizeRecordRes).collectDay, (second as HealthHeadSizeRecordRes).collectDay)
    }
}
