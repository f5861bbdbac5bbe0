/*
 * Inflates one item_medicine_category row for each entry in the given MedicineInfoItem list. Each
 * row's holder keeps its name, avatar, symptoms, day and time views for later binding.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.data.MedicineInfoItem
import com.renbevan.tcjk.R

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class MedicineCategoryAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<MedicineInfoItem>
) :
    RecyclerView.Adapter<MedicineCategoryAdapter.MemberShipViewHolder>() {

    override fun getItemCount(): Int {
        // The row count follows the list the caller passed in. Items added to that list appear
        // only after the caller notifies the adapter.
        return periodTimeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_medicine_category, parent, false)
        return MemberShipViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {

    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var medicineName: TextView = view.findViewById(R.id.medicineName)
        var family_userfile: CircleImageView = view.findViewById(R.id.family_profile)
        var treatment_symptoms: TextView = view.findViewById(R.id.treatment_symptoms)
        var day_num: TextView = view.findViewById(R.id.day_num)
        var time_num: TextView = view.findViewById(R.id.time_num)
    }

}
