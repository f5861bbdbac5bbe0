/*
 * Handles the choice made in the delay action sheet. The first two items push the reminder back
 * from the activity's noticeTime, format the new time and ask the presenter to check it against
 * the next scheduled dose. The third reports this dose as not taken. All state is read from and
 * written to the activity reached through the click listener that built the dialog, and the dialog
 * is dismissed after any choice.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.view.View
import android.widget.AdapterView
import com.blankj.utilcode.util.TimeUtils
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.data.partner.request.NextNoticeReq
import java.text.SimpleDateFormat
import java.util.Locale

class RemainEatMedicineDelayDialogListener(private val parent : RemainEatMedicineInitViewClickListener, private val dialog: ActionSheetDialog) : OnOperItemClickL {
    override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            0 -> {
                // 600000 ms is ten minutes, so a noticeTime of 12:00:00 gives 12:10:00; like the
                // other branches this reads medicineList[0], so the list must not be empty.
                this.parent.activity.delayTimeMillis = this.parent.activity.noticeTime + 600000
                this.parent.activity.delayMedicationTime = TimeUtils.millis2String(this.parent.activity.delayTimeMillis, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
                // The request carries the first medicine's time, the delayed time, the delay in
                // minutes and its plan id; the position is passed as the second argument.
                this.parent.activity.mPresenter.judgeNextMedicationTime(NextNoticeReq(this.parent.activity.medicineList[0].appMedicationTime,
                    this.parent.activity.delayMedicationTime,
                    10,
                    this.parent.activity.medicineList[0].medicationPlanId), 0)

            }

            1 -> {
                // 3600000 ms is one hour; delayTimeMillis and delayMedicationTime stay on the
                // activity for later use.
                this.parent.activity.delayTimeMillis = this.parent.activity.noticeTime + 3600000
                this.parent.activity.delayMedicationTime = TimeUtils.millis2String(this.parent.activity.delayTimeMillis, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
                this.parent.activity.mPresenter.judgeNextMedicationTime(NextNoticeReq(this.parent.activity.medicineList[0].appMedicationTime,
                    this.parent.activity.delayMedicationTime,
                    60,
                    this.parent.activity.medicineList[0].medicationPlanId), 1)
            }

            // Unlike the delay branches, this one leaves the delay fields on the activity
            // untouched.
            2 -> {
                //本次不服药, 调用服药接口传值2
                this.parent.activity.mPresenter.takeMedicine(
                    TakeMedicineReq(this.parent.activity.medicineList[0].appMedicationTime,
                        this.parent.activity.medicineList[0].medicationPlanId,
                         "2")
                )
            }
        }
        // Runs for every position, including any outside 0 to 2.
        dialog.dismiss()
    }

}
