/*
 * Delete prompt exposed through the deleteOrder alias: confirming passes the activity's current
 * order detail to the presenter's delete call, and nothing happens when that detail has not been
 * loaded.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

typealias deleteOrder = ()->Unit

internal class DeleteOrderDialog(private val activity: DoorCareOrderDetailActivity): deleteOrder{

    override fun invoke() {
        HealthBaseDialog.newInstance(
            title = null,
            hintContent = "是否删除订单",
            isCancel = true,
            onClick = {
                activity.mExpertOrderDetailRes?.let(activity.mPresenter::doorCareDeleteOrder)
            }
        ).show(activity.supportFragmentManager, "credits")
    }

}
