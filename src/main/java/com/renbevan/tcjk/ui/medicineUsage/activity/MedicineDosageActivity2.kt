/*
 * Receives the selected medicines through the launching Intent and turns each one into a
 * Medication with preset starting values. It lists them in a RecyclerView through
 * MedicineDosageAdapter and hands the list on to SetMedicineUsageActivity when next is tapped.
 * Callers start it through the companion's show, which stores the list under the key onCreate
 * reads. The adapter and the next button share the same dosageMedicines list object.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineDosageAdapter
import com.renbevan.tcjk.ui.medicineUsage.adapter.SelectableMedicineBean
import kotlinx.android.synthetic.main.activity_medicine_dosage2.*

/**
 * 服药剂量
 */
class MedicineDosageActivity2 : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_medicine_dosage2

    private var selectableMedicines: ArrayList<SelectableMedicineBean>? = null
    private val dosageMedicines = ArrayList<Medication>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent; the loop is then skipped and the screen shows an empty
        // list.
        selectableMedicines = intent.getParcelableArrayListExtra(KEY_MEDICINE_LIST)
        if (selectableMedicines != null) {
            for (e in selectableMedicines!!){
                // Only the id, image, name, number and indication come from the selection; every
                // entry gets the same schedule ["12:00"] and the same remaining constants.
                dosageMedicines.add(
                    Medication(
                        e.medicine.id,
                        e.medicine.frontImg,
                        e.medicine.medicineName,
                        arrayListOf("12:00"),
                        2,
                        e.medicine.id?.toLong(),
                        e.medicine.medicineNum?.toInt(),
                        "袋",
                        1,
                        "1",
                        e.medicine.indication,
                    )
                )
            }
        }
        // Runs after the loop, so the adapter is created over the already filled list.
        initViews()
    }

    private fun initViews() {
        val adapter = MedicineDosageAdapter(this, dosageMedicines)
        myRecycler.layoutManager = LinearLayoutManager(this)
        // The 15 dp gap between rows is converted to pixels for the current screen density.
        myRecycler.addItemDecoration(SpacesItemDecoration(CommonExt.dip2px(this, 15f)))
        myRecycler.adapter = adapter
        btn_next.singleClick {
            // Passes the current dosageMedicines list at the moment of the tap.
            SetMedicineUsageActivity.show(this,dosageMedicines)
        }
    }

    companion object {
        private const val KEY_MEDICINE_LIST = "KEY_MEDICINE_LIST"

        fun show(context: Context, medicines: java.util.ArrayList<SelectableMedicineBean>) {
            context.startActivity(Intent(context, MedicineDosageActivity2::class.java).apply {
                // This literal key matches the value of KEY_MEDICINE_LIST, which onCreate reads.
                putParcelableArrayListExtra("KEY_MEDICINE_LIST", medicines)
            })
        }
    }

}
