/*
 * Binds each medicine entry to a row showing its image, name, per-day count, day count and unit,
 * plus a nested three-column grid of dose times. Each bind builds a fresh UseMedicineTimeAdapter
 * from the entry's timeList and row position, hands it the shared OnMedicineTimeListener, and
 * keeps it on the holder. Taps on either count field call block with the row position and entry.
 * An expand label, shown when the entry has more than three days, switches the nested adapter
 * between full and short display.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.MoreTimeData
import com.renbevan.tcjk.R

class MedicineUseAmoutViewAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<MedicineClassificationInfo>,
    private var onMedicineTimeListener: UseMedicineTimeAdapter.OnMedicineTimeListener,
    private val block: (index: Int, info : MedicineClassificationInfo) -> Unit
) : RecyclerView.Adapter<MedicineUseAmoutViewAdapter.MemberShipViewHolder>() {

    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    /**
     * Rows are recycled, so every view state, including visibility, is set on each bind rather
     * than once.
     */
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        //提示文字
        holder.hint.visibility  = if (position == 0) View.VISIBLE else View.GONE
        //药品信息（图片，名称，一天次数，天数）
        val info = periodTimeList[position]
        val url = info.image?.url
        Glide.with(activity).load(url).placeholder(R.mipmap.ic_placeholder).into(holder.medicine_pic)
        // A medicineType of 1 shows salesName and hides the self_medicine badge; any other value
        // shows medicineName and the badge.
        if (info.medicineType !=1){
            holder.self_medicine.visibility = View.VISIBLE
            holder.medicien_name.text = info.medicineName
            holder.tvDayGrain.text = info.usageTimes.toString()
            holder.tvDayFrequency.text = info.usageDays.toString()
        }else{
            holder.self_medicine.visibility = View.GONE
            holder.medicien_name.text = info.salesName
            holder.tvDayGrain.text = info.usageTimes.toString()
            holder.tvDayFrequency.text = info.usageDays.toString()
        }

        val rvDrinkingDrugsTime = holder.rvDrinkingDrugsTime
        rvDrinkingDrugsTime.layoutManager = GridLayoutManager(activity, 3)
        // Both count fields report the position and entry captured at this bind.
        holder.tvDayFrequency.singleClick{
            block(position, info)
        }
        holder.tvDayGrain.singleClick{
            block(position,info)
        }
        // When units is null, a fixed literal unit is passed to the format string instead.
        holder.tvUnitOfMedicine.text = activity.getString(R.string.unitOfMedicine_, info.units?:"粒")
        // timeList must be non-null and an ArrayList at runtime; otherwise the !! or the cast
        // throws. The adapter is stored on the holder so the expand click below reaches this row's
        // current grid.
        holder.adapter = UseMedicineTimeAdapter(
            activity,
            info.timeList!! as ArrayList<MoreTimeData>,false,position,onMedicineTimeListener
        )
        val rvDrinkingDrugsTime1 =
            holder.itemView.findViewById<RecyclerView>(R.id.rvDrinkingDrugsTime)
        rvDrinkingDrugsTime1.adapter = holder.adapter
        // A null or blank usageDays is written back into the shared list entry as "1", so the
        // caller's data changes too.
        if (info.usageDays.isNullOrBlank()) {
            info.usageDays = 1.toString()
        }
        // usageDays must parse as an Int. For example, "5" shows the expand label and "2" does
        // not.
        if (info.usageDays!!.toInt() > 3) {
            holder.check_more.visibility = View.VISIBLE

        } else if (holder.check_more.visibility == View.VISIBLE) {
            holder.adapter?.setDisplayMore(false)
            holder.check_more.text = "查看更多"
            holder.check_more.visibility = View.GONE

        }
        // The label's own text holds the expanded or collapsed state, and each tap flips both the
        // text and setDisplayMore.
        holder.check_more.singleClick{
            if (holder.check_more.text == "查看更多") {
                holder.adapter?.setDisplayMore(true)
                holder.check_more.text = "收起"
            } else {
                holder.adapter?.setDisplayMore(false)
                holder.check_more.text = "查看更多"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        return MemberShipViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.item_more_medication, parent, false)
        )
    }

    /**
     * All child views are looked up once, when the holder is created.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var adapter:UseMedicineTimeAdapter? = null
        var tvDayFrequency: TextView = view.findViewById(R.id.tvDayFrequency)
        var tvDayGrain:TextView = view.findViewById(R.id.tvDayGrain)
        var tvUnitOfMedicine:TextView = view.findViewById(R.id.tvUnit)
        var rvDrinkingDrugsTime: RecyclerView = view.findViewById(R.id.rvDrinkingDrugsTime)
        var medicine_pic : ImageView = view.findViewById(R.id.ivMedicine)
        var medicien_name : TextView = view.findViewById(R.id.tvMedicineName)
        var self_medicine : TextView = view.findViewById(R.id.self_medicine)
        var check_more : TextView = view.findViewById(R.id.tvIsExpand)
        var hint :TextView = view.findViewById(R.id.tvMedicineHint)

    }

}
