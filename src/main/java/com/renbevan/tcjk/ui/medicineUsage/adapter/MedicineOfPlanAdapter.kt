/*
 * Shows the medicines of a plan. Each row has a rounded cover picture, a name, a daily usage line
 * and a four-column grid of usage times filled by MedicineUsageTimeAdapter. A tap on the cover
 * reports the row's adapter position through pictureClickListener, and the caller decides what to
 * do. The context may be null. In that case the corner radius falls back to 0 and no grid spacing
 * is added.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop

class MedicineOfPlanAdapter(private val context:Context?,private val medicines:ArrayList<Medication>,private val pictureClickListener: (Int) -> Unit) : RecyclerView.Adapter<MedicineOfPlanAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover = itemView.findViewById<ImageView>(R.id.iv_cover)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvMedicineUsage = itemView.findViewById<TextView>(R.id.tv_medicine_usage)
        val timeList = itemView.findViewById<RecyclerView>(R.id.timeList)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.item_medicine_detail_of_plan,parent,false)
        val viewHolder = ViewHolder(view)

        // The listener is attached once per holder and reads adapterPosition at tap time, so it
        // reports the recycled holder's current position. An unbound holder yields
        // RecyclerView.NO_POSITION (-1).
        viewHolder.ivCover.singleClick {
            pictureClickListener.invoke(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return medicines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = medicines[position]

        // The corner radius is the dp_3 dimension converted to pixels, or 0 when the context is
        // null.
        holder.ivCover.loadCornersWithCenterCrop(item.medicationImage,context?.resources?.getDimension(R.dimen.dp_3)?.toInt() ?: 0)
        holder.tvTitle.text = item.medicationName

        // Example: usageDay 3, usageTimes 1 and units "片" give "每日3次/每次1片".
        holder.tvMedicineUsage.text = "每日${item.usageDay}次/每次${item.usageTimes}${item.units}"

        holder.timeList.layoutManager =  GridLayoutManager(context,4)

         // medicationTimeList must not be null here, because the !! operator throws a
         // NullPointerException during binding.
         val timeAdapter = MedicineUsageTimeAdapter(context,item.medicationTimeList!!, 2){

        }
        if (holder.timeList.itemDecorationCount == 0) context?.let {
            // A decoration is added only when the holder has none yet, so a recycled
            // holder keeps a single spacing decoration.
            holder.timeList.addItemDecoration(
                GridItemDecoration.Builder(it)
                    .color(R.color.transparent)
                    .horSize(it.dip2px(5.5f))
                    .verSize(it.dip2px(10f))
                    .isExistHead(false)
                    .showHeadDivider(false)
                    .showLastDivider(false)
                    .build())
        }

        holder.timeList.adapter = timeAdapter
    }
}
