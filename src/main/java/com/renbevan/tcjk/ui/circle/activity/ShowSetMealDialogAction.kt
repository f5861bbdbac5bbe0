/*
 * Opens the activity's set-meal dialog for the row identified by the given container's tag.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.view.View

internal class ShowSetMealDialogAction constructor(
    private val setMealContainer: View,
    private val activity: ApplyForSpecialCircleActivity
) : () -> Unit {
    override fun invoke() {
        activity.showSetMealDialog(setMealContainer.tag);
    }

}
