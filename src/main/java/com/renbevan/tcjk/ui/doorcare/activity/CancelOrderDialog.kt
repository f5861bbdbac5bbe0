/*
 * Confirmation prompt for cancelling an order, exposed as a no-argument function object bound to
 * the order detail activity so the activity can simply invoke it.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

typealias cancelOrder =()->Unit

internal class CancelOrderDialog(private val activity: DoorCareOrderDetailActivity) : cancelOrder {

    override fun invoke() {
        HealthBaseDialog.newInstance(
            title = null,
            hintContent = "是否取消订单",
            isCancel = true,
            onClick = {
                val orderCode = activity.intent.getStringExtra("orderNum")
                if (orderCode != null) {
                    // Confirming only asks the presenter to check the order status, tagged
                    // "cancel"; if the orderNum extra is missing, nothing happens.
                    activity.mPresenter.checkDoorCareOrderStatus(orderCode, "cancel")
                }
            }
        ).show(activity.supportFragmentManager, "credits")
    }
}
