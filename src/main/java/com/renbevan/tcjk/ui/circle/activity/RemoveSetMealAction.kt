/*
 * Deletes the set-meal row whose tag matches the given container from ll_set_meal, drops the meal
 * entries with that tag, then calls updateDefineBtn.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.view.View
import android.widget.LinearLayout

import com.renbevan.tcjk.R

internal class RemoveSetMealAction constructor(
    private val setMealContainer: View,
    private val activity: ApplyForSpecialCircleActivity
) : () -> Unit {
    override fun invoke() {
        for (i in 0 until activity.findViewById<LinearLayout>(R.id.ll_set_meal).childCount) {
            val view = activity.findViewById<LinearLayout>(R.id.ll_set_meal).getChildAt(i);
            if (view.tag == setMealContainer.tag) {
                activity.findViewById<LinearLayout>(R.id.ll_set_meal).removeView(view)
                // Loops over a toList copy so that removing items from mealList during the loop is
                // allowed.
                activity.createCircleReq?.mealList?.toList()?.forEach {
                    if (it.tag == view.tag) {
                        activity.createCircleReq?.mealList?.remove(it)
                    }
                }
                // Only the first matching row is removed.
                break
            }
        }
        activity.updateDefineBtn()
    }

}
