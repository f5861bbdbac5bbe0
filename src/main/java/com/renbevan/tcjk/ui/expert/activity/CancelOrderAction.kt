/*
 * Shows a confirmation dialog. Its onClick callback asks the presenter to check the expert order's
 * status for "cancel", using the order number from the launching intent.
 */
package com.renbevan.tcjk.ui.expert.activity

import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

class CancelOrderAction(private val activity: ExpertOrderDetailActivity) : () -> Unit {
    override fun invoke() {
        var dialog = HealthBaseDialog.newInstance(null,
                "是否取消订单",
                true,
                onClick = {
                    activity.intent.getStringExtra("orderNum")?.let {
                        activity.mPresenter.checkExpertOrderStatus(it, "cancel")
                    }
                })
        dialog.show(activity.supportFragmentManager, "credits")
    }
}
