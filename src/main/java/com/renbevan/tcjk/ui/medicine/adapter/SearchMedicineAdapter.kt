/*
 * Shows a list of MedicineDetailsRes entries as rows with a name, indication text and image, and
 * opens ReserveDrugRegistrationActivity for the tapped entry. The adapter reads periodTimeList
 * directly by position and keeps no copy of it, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.ReserveDrugRegistrationActivity

class SearchMedicineAdapter(private val activity: Activity, private val periodTimeList: ArrayList<MedicineDetailsRes>) : RecyclerView.Adapter<SearchMedicineAdapter.MemberShipViewHolder>() {

    override fun onBindViewHolder(holder: SearchMedicineAdapter.MemberShipViewHolder, position: Int) {
        val item = periodTimeList[position]
        holder.medicineName.text = item.commodityName
        holder.tv_intro.text = item.indication
        // Glide is bound to the activity's lifecycle; ease_default_image shows while the image
        // loads and picture_error_small shows if the load fails.
        Glide.with(activity)
            .load(item.imgUrl)
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.picture_error_small)
            .into(holder.iv_pic)
        // The listener is set again on each bind, so a recycled row opens the item now at its
        // position, passing a fixed argument of 3.
        holder.itemView.setOnClickListener {
            ReserveDrugRegistrationActivity.show(activity, item, 3)
        }
    }

    override fun getItemCount(): Int {
        return periodTimeList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchMedicineAdapter.MemberShipViewHolder {
        return MemberShipViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_search_medicine,parent,false))
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view){
        var medicineName: TextView = view.findViewById(R.id.medicine_name)
        var tv_intro: TextView = view.findViewById(R.id.tv_intro)
        var iv_pic: ImageView = view.findViewById(R.id.iv_pic)

    }


}
