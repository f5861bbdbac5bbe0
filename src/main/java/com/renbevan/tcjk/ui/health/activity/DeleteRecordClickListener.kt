/*
 * Handles the delete tap from the health record list by showing a confirmation dialog, and deletes
 * through the activity's presenter only when the user confirms.
 */
package com.renbevan.tcjk.ui.health.activity

import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.adapter.HealthDataRecordAdapter

class DeleteRecordClickListener(private val activity: HealthFileActivity) : HealthDataRecordAdapter.OnClickListener {
    override fun onDelete(position: Int) {
        CommonStringDialog.newInstance("是否删除该条健康记录", object :
            CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener() {
                // The record id is looked up when the user confirms, not when the dialog opens, so
                // the list must still hold that position at that point.
                activity.mPresenter.delete(
                    activity.healthRecordList[position].id,
                    position
                )
            }

            override fun onCancelClickListener() {
            }
        }).show(activity.supportFragmentManager, "delete_record")
    }

}
