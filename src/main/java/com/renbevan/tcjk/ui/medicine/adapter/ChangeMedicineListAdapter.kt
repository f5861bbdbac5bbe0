/*
 * Binds MedicineInfoItem entries to RecyclerView rows inflated from item_change_medicine, each
 * showing a Glide-loaded head image, a name and a step label. The adapter reads the passed list
 * directly, so the caller owns it and must notify the adapter after changing it.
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
import com.renbevan.provider.data.healthy.data.MedicineInfoItem
import com.renbevan.tcjk.R

class ChangeMedicineListAdapter(private val activity: Activity, private val periodTimeList: ArrayList<MedicineInfoItem>) : RecyclerView.Adapter<ChangeMedicineListAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val medicineInfoItem = periodTimeList[position]
        // Glide is tied to the activity, and the placeholder shows until headImgUrl loads.
        Glide.with(activity)
                .load(medicineInfoItem.headImgUrl)
                .placeholder(R.mipmap.ic_placeholder)
                .into(holder.medicine_pic)

        // realName is used only when nickName is null; an empty nickName still shows as empty
        // text.
        holder.medicien_name.text = medicineInfoItem.nickName ?: medicineInfoItem.realName
        // The step value is formatted into the step_ string resource.
        holder.treatment_symtoms.text = activity.resources.getString(R.string.step_, medicineInfoItem.step)
    }


    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_change_medicine, parent, false)
        return MemberShipViewHolder(view)
    }

    /**
     * View lookups run once per inflated row and are reused when the row is recycled.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 定义所需要的字段
         */
        var price: TextView = view.findViewById(R.id.medicine_price)
        var medicine_pic: ImageView = view.findViewById(R.id.medicine_pic)
        var medicien_name: TextView = view.findViewById(R.id.medicine_name)
        var treatment_symtoms: TextView = view.findViewById(R.id.treatment_symptoms)
    }
}
