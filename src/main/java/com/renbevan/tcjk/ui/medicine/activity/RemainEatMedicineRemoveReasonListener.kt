/*
 * After a removal reason is picked, stores it on the activity, asks the presenter to end the plan
 * for the given ids, then drops the item from the local list and refreshes the banner and its
 * indicator.
 */
package com.renbevan.tcjk.ui.medicine.activity

import com.renbevan.provider.data.healthy.request.EndTakeMedicineReq
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.RemoveDrugReasonDialog
import com.renbevan.tcjk.widget.banner.PixIndicator

class RemainEatMedicineRemoveReasonListener(private val parent : RemainEatMedicineItemChildClickListener,
                                            private val medicine : TakeMedicineRes,
                                            private val ids : ArrayList<String>,
                                            private val position: Int) : RemoveDrugReasonDialog.OnClickListener {

    override fun onSelect(reason: String) {
        parent.activity.checkReason = reason
        // The local removal below runs right after this request is issued, in the same call, not
        // in response to its result.
        parent.activity.mPresenter.endTakeMedicine(
            EndTakeMedicineReq(medicine.appMedicationTime, parent.activity.checkReason, ids, medicine.medicationPlanId), false)
        parent.activity.medicineList.removeAt(position)
        // Must follow removeAt so the adapter's count already matches the shortened list.
        parent.activity.bannerAdapter.notifyItemRemoved(position)
        //手动更新banner指示器的数量并重置位置
        parent.activity.findViewById<PixIndicator>(R.id.bannerIndicator).setNumber(parent.activity.medicineList.size)
        // Always resets to the first item, so removing the second of three leaves two dots with
        // the first selected.
        parent.activity.findViewById<PixIndicator>(R.id.bannerIndicator).setPosition(0)
    }

}
