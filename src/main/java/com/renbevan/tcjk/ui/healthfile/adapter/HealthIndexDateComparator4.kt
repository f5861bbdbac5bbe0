/*
 * Orders items by their DataObject date; each item must be a HeathyChartCurrencyView.DataObject,
 * and null dates sort first.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import com.renbevan.customizeview.healthfile.HeathyChartCurrencyView
import java.util.Comparator
import kotlin.comparisons.compareValues

class HealthIndexDateComparator4<T>: Comparator<T>{
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as HeathyChartCurrencyView.DataObject).date, (o1 as HeathyChartCurrencyView.DataObject).date)
    }
}
