/*
 * RecyclerView adapter over a list of MedicineInfoItem whose row count is the list size. Each row
 * is inflated from item_health_medicine, and its holder looks up the name, profile image,
 * symptoms, day and time views once, when it is created.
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

class HealthListItemAdapter(private val activity: Activity, private val periodTimeList: ArrayList<MedicineInfoItem>) :
    RecyclerView.Adapter<HealthListItemAdapter.MemberShipViewHolder>() {


    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself, while the parent still
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {

        return MemberShipViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.item_health_medicine,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
    }


    /**
     * As an inner class, each holder keeps a reference to the adapter, and its view lookups run
     * once per holder rather than on every bind.
     */
    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        var view = view
        var medicineName: TextView = view.findViewById(R.id.medicineName)
        var family_userfile: CircleImageView = this.view.findViewById(R.id.family_profile)
        var treatment_symptoms: TextView = this.view.findViewById(R.id.treatment_symptoms)
        var day_num: TextView = this.view.findViewById(R.id.day_num)
        var time_num: TextView = this.view.findViewById(R.id.time_num)

    }

}
