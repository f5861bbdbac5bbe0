/*
 * Ignores whatever value the stream delivers, including null; each call shows the fragment's
 * family list from the list object passed in at construction.
 */
package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.tcjk.HealthApplication

import io.reactivex.functions.Consumer

internal class FamilyListConsumer(private val application: HealthApplication, private val fragment: MainPageFragment, private val familyItems: ArrayList<FamilyItem>) : Consumer<Any> {
    override fun accept(t: Any?) {
        fragment.showFamilyList(familyItems)
    }
}
