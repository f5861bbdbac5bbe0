/*
 * Callable prompt asking whether to delete the order; on confirm, the activity's loaded order
 * detail is passed to the presenter's delete call, and nothing is sent while it is null.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

internal  class DeleteOrderConfirm(private val activity: DoorCareOrderDetailActivity):()->Unit{
    override fun invoke() {
        HealthBaseDialog.newInstance(
            title = null,
            hintContent = "是否删除订单",
            isCancel = true,
            onClick = {
                activity.mExpertOrderDetailRes?.let(activity.mPresenter::doorCareDeleteOrder)

            }) .show(activity.supportFragmentManager,"credits")

    }
}
