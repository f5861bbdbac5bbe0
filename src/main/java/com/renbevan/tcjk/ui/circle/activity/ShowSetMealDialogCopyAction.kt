/*
 * Does exactly what ShowSetMealDialogAction does: it opens the set-meal dialog keyed by the
 * container's tag.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.view.View

internal class ShowSetMealDialogCopyAction constructor(
    private val setMealContainer: View,
    private val activity: ApplyForSpecialCircleActivity
) : () -> Unit {
    override fun invoke() {
        activity.showSetMealDialog(setMealContainer.tag);
    }

}
