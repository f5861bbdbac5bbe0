/*
 * Lists medicines with a cover image, name, indication, expiry line, amount and a selection
 * button. Each row reads from a list of selectable entries whose selectedStatus the adapter
 * changes itself. Tapping the button switches the status between 0 and 1, asks for that row to be
 * redrawn and then reports the new status. A tap elsewhere on the row only reports its position.
 * Status 2 draws a disabled gray button, so those entries cannot be toggled here.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

import java.text.SimpleDateFormat

class ChooseMedicineAdapter(
    private val context:Context?,
    private val medicines: List<SelectableMedicineBean>,
    private val itemClickedListener: (position:Int) -> Unit,
    private val onCheckedChangeListener: (position: Int, checkedState: Int) -> Unit
)
    :RecyclerView.Adapter<ChooseMedicineAdapter.ViewHolder>() {

    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val medicineCover:ImageView = itemView.findViewById(R.id.medicine_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvIntroduction: TextView = itemView.findViewById(R.id.tv_introduction)
        val tvValidDate:TextView = itemView.findViewById(R.id.tv_valid_date)
        val checkedIndicator:Button = itemView.findViewById(R.id.checked_indicator)
        val tvCount:TextView = itemView.findViewById(R.id.tv_count)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_choose_medicine, parent, false)
        val holder = ViewHolder(view)

        // Only 0 and 1 are switched. Any other status is left unchanged, but the row is still
        // redrawn and the listener is still called with that value.
        singleClick(holder.checkedIndicator){
            val p = holder.adapterPosition
            if(medicines[p].selectedStatus == 0) {
                medicines[p].selectedStatus = 1
            }else if(medicines[p].selectedStatus == 1){
                medicines[p].selectedStatus = 0
            }

            // The list entry is updated before both the redraw request and the listener call, so
            // the listener reads the new value from the list.
            notifyItemChanged(p)
            onCheckedChangeListener(p, medicines[p].selectedStatus)
        }

        singleClick(view){
            val p = holder.adapterPosition
            itemClickedListener(p)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return medicines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val medicine = medicines[position]
        // The cover is loaded only when a context is present. A failed load shows the small error
        // picture.
        context?.let {
            Glide.with(it).load(medicine.medicine.frontImg).error(R.drawable.picture_error_small).into(holder.medicineCover)
        }
        holder.tvTitle.text = medicine.medicine.medicineName
        holder.tvIntroduction.text = medicine.medicine.indication

        //设置有效期
        context?.let {
            val now = System.currentTimeMillis()


            // Parses the full date-time string, then reformats it as year.month.day for display.
            // The comparison below uses the exact expiry instant, not the day, so an item expiring
            // later today still counts as valid.
            val future = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(medicine.medicine.expirationDate)

            val dateStr = SimpleDateFormat("yyyy.MM.dd").format(future)

            // Before the expiry instant, the row shows gray text followed by the formatted date.
            // At or after that instant, it switches to the other color and shows the expired label
            // without a date.
            if(now < future.time) {
                holder.tvValidDate.setTextColor(AppCompatResources.getColorStateList(it, R.color.gray999))
                holder.tvValidDate.text = "有效期至${dateStr}"
            }else {
                holder.tvValidDate.setTextColor(AppCompatResources.getColorStateList(it, R.color.color_FF3E1F))
                holder.tvValidDate.text = "已过期"
            }
        }

        // The amount and the unit are joined with no space between them.
        holder.tvCount.text = "数量：${medicine.medicine.medicineNum}${medicine.medicine.unit}"


        // A status other than 0, 1 or 2 leaves the button's enabled state and background as the
        // previous bind set them.
        when(medicine.selectedStatus) {
            0 -> {
                holder.checkedIndicator.isEnabled = true
                holder.checkedIndicator.setBackgroundResource(R.mipmap.ic_unchecked)
            }
            1 -> {
                holder.checkedIndicator.isEnabled = true
                holder.checkedIndicator.setBackgroundResource(R.mipmap.ic_checked)
            }
            2 -> {
                holder.checkedIndicator.isEnabled = false
                holder.checkedIndicator.setBackgroundResource(R.mipmap.ic_unchecked_gray)
            }
        }

    }
}
