/*
 * Lists only the MedicineClassificationInfo entries whose isSelect is true, as shopping rows with
 * a name, a price or self-stored label, and a delete control. Position and count are both taken
 * from that filtered view of the shared list. Removal clears the item's flag, reports its
 * commodityId through block and redraws every row.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ChoiceMedicineAdapter(private val activity: Activity,private var medicineItems: ArrayList<MedicineClassificationInfo>,private val block: (String) -> Unit) : RecyclerView.Adapter<ChoiceMedicineAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        // The filter reruns on each bind, so position means the nth selected item: with [A
        // selected, B not, C selected], position 1 binds C.
        val listAdapter = medicineItems.filter {
            it.isSelect
        }
        val medicineItem = listAdapter[position]
        // Type 1 shows salesName and a price; any other type shows medicineName and the fixed
        // self-stored label.
        if(medicineItem.medicineType==1){
            holder.medicineName.text = medicineItem.salesName
            // partnerPrice is in hundredths, with null treated as 0: 1250 displays as ￥12.5/盒.
            val partnerPrice = medicineItem.partnerPrice ?: 0
            holder.price.text = "￥${partnerPrice / 100f}/盒"
        }else{
            holder.medicineName.text = medicineItem.medicineName
            holder.price.text = "自储药"
        }

        val delete = holder.delete
        delete.singleClick {
            // Clearing the flag drops the item from both the filtered positions and getItemCount.
            medicineItem.isSelect = false
            // A null commodityId throws here.
            block.invoke(medicineItem.commodityId!!)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return medicineItems.filter {
            it.isSelect
        }.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_shopping_list, parent, false)
        return MemberShipViewHolder(view)
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 定义所需要的字段
         */
        var medicineName = view.findViewById<TextView>(R.id.medicineName)
        var price = view.findViewById<TextView>(R.id.tvDrugPrice)
        var delete = view.findViewById<View>(R.id.viewDelete)
    }
}
