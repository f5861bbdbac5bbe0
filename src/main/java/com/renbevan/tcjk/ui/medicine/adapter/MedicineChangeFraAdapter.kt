/*
 * Shows the medicines of one type as a two-column grid of cards, each with an image, a sales name
 * and a change button whose look follows the item's status and isReplace flag. Tapping the button
 * stores the type code, commodity id and location on the hosting MedicineChangeActivity, then
 * opens ChangeMedicineActivity. The activity passed in must therefore be a MedicineChangeActivity.
 * Items with status 1 show as in progress and ignore taps.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.provider.data.healthy.response.MedicineDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.ChangeMedicineActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineChangeActivity
import com.renbevan.tcjk.ui.medicine.fragment.MedicineChangeFragment

/**
 * The activity is cast to MedicineChangeActivity only when a button is tapped, so passing any
 * other Activity fails with a ClassCastException at tap time, not at construction.
 */
class MedicineChangeFraAdapter(private val medicineTypeCode: String?, private val medicineChangeFragment: MedicineChangeFragment, private val activity: Activity, private val medicineList: ArrayList<MedicineChangeTypeListRes.MedicineList>, private val mDeleteMedicineFunction: (MedicineDisplayItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MedicineViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        //把整个item试图传进来
        var tv_change: TextView = view.findViewById(R.id.tv_change)
        var iv_medicinePic: ImageView = view.findViewById(R.id.iv_medicinePic)
        var tv_medicineName: TextView = view.findViewById(R.id.tv_medicineName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_medicine_change, parent, false)
        val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams()
        // two items per row, minus the side margins and the gap between them
        layoutParams.width = ((SystemUtils.getScreenWidth(activity) - activity.resources.getDimension(R.dimen.dp_18) * 2 - activity.resources.getDimension(R.dimen.dp_10)) / 2).toInt()
        view.setLayoutParams(layoutParams)
        return MedicineViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MedicineViewHolder
        // The placeholder shows while the image loads, and the default image replaces it if the
        // load fails.
        Glide.with(activity).load(medicineList[position].image?.url)
            .placeholder(R.drawable.ease_default_image)
            .error(R.mipmap.default_glide)
            .into(holder.iv_medicinePic)
        holder.tv_medicineName.text = medicineList[position].salesName
        // Status 1 wins over isReplace, so an item that is being changed shows the gray label
        // whatever its replace flag is.
        if (medicineList[position].status == 1) {
            holder.tv_change.text = "更换中"
            holder.tv_change.setTextColor(activity.resources.getColor(R.color.gray717171))
            holder.tv_change.setBackgroundResource(R.drawable.bg_round_gray_light)
        } else {
            if (medicineList[position].isReplace) {
                holder.tv_change.text = "已替换"
                holder.tv_change.setBackgroundResource(R.drawable.bg_round_green)
                // Holders are recycled, so the recycle icon set by the orange branch is cleared
                // here.
                holder.tv_change.setCompoundDrawables(null, null, null, null)
            } else {
                holder.tv_change.text = "更换"
                holder.tv_change.setBackgroundResource(R.drawable.bg_round_orange)
                val drawable: Drawable = activity.resources.getDrawable(R.mipmap.icon_recycle)
                // setCompoundDrawables draws nothing useful unless the drawable has bounds, so
                // they are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                holder.tv_change.setCompoundDrawables(drawable, null, null, null)
            }
            // The white text covers both the green and the orange branch; the gray branch sets its
            // own color.
            holder.tv_change.setTextColor(activity.resources.getColor(R.color.white))
        }
        // The handler reads the list again at tap time, using the position captured when this
        // holder was bound.
        singleClick(holder.tv_change) {
            if (medicineList[position].status == 1) {
                return@singleClick
            }
            (activity as MedicineChangeActivity).mCrruentTypeCode = medicineTypeCode
            activity.mCrruentId = medicineList[position].commodityId.toString()
            activity.mLocation = medicineList[position].location
            ChangeMedicineActivity.show(this.activity, "")
        }
    }

    override fun getItemCount(): Int {
        return medicineList.size
    }
}
