/*
 * Shows the details of one medicine. show() passes a MedicineInfo as a Serializable extra, and
 * onCreate reads it back to fill the text fields, using an empty string for any missing value.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_source_detail.*

import java.io.Serializable

class SourceDetailActivity : BaseActivity() {
    override fun setContentLayoutId(): Int = R.layout.activity_source_detail

    companion object {
        /**
         * The same key is used by show() to write the extra and by onCreate to read it.
         */
        const val MEDICINE_DETAIL = "medicine_box_id"
        fun show(activity: Activity, medicineInfo: MedicineInfo) {
            var it = Intent(activity, SourceDetailActivity::class.java)
            it.putExtra(MEDICINE_DETAIL, medicineInfo as Serializable)
            activity.startActivity(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.run {
            // The cast expects the extra to be a MedicineInfo, as show() stores it.
            var medicineInfo = getSerializable(MEDICINE_DETAIL) as MedicineInfo
            // Name fallback order: salesName, then medicineName, then name, else empty. For
            // example, a null salesName and a medicineName of "X" gives "X".
            medicine_name_title.text = medicineInfo?.salesName ?: (medicineInfo?.medicineName
            ?: (medicineInfo.name ?: ""))
            specification.text = medicineInfo?.specifications ?: ""
            tv_manufacturer.text = medicineInfo?.manufacturer ?: ""
            batch_number.text = medicineInfo?.pzwh ?: ""
            // Same fallback as the title.
            medicine_name.text = medicineInfo?.salesName ?: (medicineInfo?.medicineName ?: (medicineInfo?.name ?: ""))
            varieties.text = medicineInfo?.pharmacyCode ?: ""
            specPer.text = medicineInfo?.packageFormat ?: ""

            indications.text = medicineInfo?.indication ?: ""
            expire_date.text = medicineInfo?.expireEndTime ?: ""
        }
    }
}
