/*
 * Shows a confirmation dialog whose onClick reads the activity's order detail when clicked and
 * passes it to deleteExpertOrder.
 */
package com.renbevan.tcjk.ui.expert.activity

import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

class DeleteOrderSecondAction(private val activity: ExpertOrderDetailActivity) : () -> Unit {
    override fun invoke() {
        val dialog = HealthBaseDialog.newInstance(
            null,
            "是否删除订单",
            true,
            onClick = {
                activity.mExpertOrderDetailRes?.let { activity.mPresenter.deleteExpertOrder(it) }
            })
        dialog.show(activity.supportFragmentManager, "credits")
    }

}
