/*
 * Opens the profile completeness dialog for the health file activity. Nothing happens until the
 * activity holds healthFileDataRes. The dialog's button reuses the label on the activity's
 * accomplish_agree view. The data is turned into per-field filled flags, and each item tap is
 * handed back to a click method on the activity.
 */
package com.renbevan.tcjk.ui.health.activity

import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.data.FileData
import com.renbevan.tcjk.ui.health.dialog.FilePerfectionDialog

internal class ShowFilePerfectionAction(private val activity: HealthFileActivity) : () -> Unit {
    override operator fun invoke() {
        val data = activity.healthFileDataRes
        // With no data loaded yet, no dialog is shown.
        data ?: return
        val btnTitle = activity.findViewById<TextView>(R.id.accomplish_agree).text.toString()
        // A field counts as filled when it is non-zero, non-empty or non-null. weightValue needs
        // both height and weight, and bloodPressure needs both shrink and relaxation. The
        // menstrual row shows only when sex equals 2. For example, height 170f with weight 0f
        // gives height true but weightValue false.
        FilePerfectionDialog(
            btnTitle, FileData(
                sex = data.sex != 0,
                birthday = !data.birthday.isNullOrEmpty(),
                height = data.height != 0f,
                weight = data.weight != 0f,
                weightValue = data.weight != 0f && data.height != 0f,
                bloodSugar = data.bloodSugar != null,
                bloodPressure = data.shrink != null && data.relaxation != null,
                false,
                showMenstrualPeriod = data.sex == 2,
                menstrualPeriod = data.expectedMenstruation != null,
                caseHistory = data.medicalRecordCount > 0
            ), object : FilePerfectionDialog.ItemClickListener{
                override fun sexClick() {
                    activity.sexClick()
                }

                override fun birthdayClick() {
                    activity.sexClick()
                }

                override fun heightClick() {
                    activity.weightClick()
                }

                override fun weightClick() {
                    activity.weightClick()
                }

                override fun weightValueClick() {
                    activity.weightValueClick()
                }

                override fun bloodSugarClick() {
                    activity.bloodSugarClick()
                }

                override fun bloodPressureClick() {
                    activity.bloodPressureClick()
                }

                override fun menstruationClick() {
                    activity.menstruationClick()
                }

                override fun caseHistoryClick() {
                    activity.caseHistoryClick()
                }
            }
        ).showDialog(activity.supportFragmentManager, "file_perfection_dialog")
    }
}
