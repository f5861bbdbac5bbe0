/*
 * Shows one row for each medicine detail of a notice: its name, a usage line for each dose and a
 * picture loaded with Glide. Tapping a row can open a detail dialog. Rows are inflated from
 * item_medicine_list and filled in onBindViewHolder. The adapter reads the list it was given
 * directly, by position and by size.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.MedicineDetailDialog
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineNoticeActivity

/**
 * data is indexed by position with no range check, so the item count and every bound position come
 * from its size alone.
 */
class MedicineListAdapter(private val context: Context, val data:List<MedicineRemindNoticeRes.MedicineUseDetails>) : RecyclerView.Adapter<MedicineListAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val medicineName : AppCompatTextView = itemView.findViewById(R.id.txt_name)
        val medicineUse : AppCompatTextView = itemView.findViewById(R.id.txt_use)
        val medicineImage:AppCompatImageView = itemView.findViewById(R.id.img_medicine)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineListAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_medicine_list, parent, false)

        return MedicineListAdapter.ViewHolder(view)

    }

    override fun onBindViewHolder(hoder: MedicineListAdapter.ViewHolder, position: Int) {

        val item = data[position]

        hoder.apply {
            medicineName.text = item.medicationName
            item.run {
                // The usage text is built by string concatenation: usageTimes 2 and units "片" give
                // "一次2片". A null field is printed as the text null.
                medicineUse.text  = "一次${usageTimes}${units}"
            }

            Glide.with(context).load(item.medicationImage).into(medicineImage)

            // The dialog opens only when the adapter's context is a MedicineNoticeActivity,
            // because its supportFragmentManager is needed to show the dialog. With any other
            // context the click does nothing.
            itemView.singleClick {
                if (context is MedicineNoticeActivity) {
                    val frag = MedicineDetailDialog.newInstance(item.medicationId.toString())
                    frag.show(context.supportFragmentManager, "MedicineDetailDialog")
                }
            }

        }

    }

    override fun getItemCount(): Int {

        return data.size
    }

}
