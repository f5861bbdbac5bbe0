/*
 * Shows a single-selection list of first-level entries, where one untyped list may mix cities,
 * departments and project types. Tapping a row only reports its adapter position to the caller.
 * The caller moves the highlight by setting selectedPosition, which rebinds every row. The
 * selected row gets a white background and accent text, and the others get a light grey background
 * and dark text.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ExpertFirstLevelAdapter(val context: Context?, val data: ArrayList<Any>,private val itemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<ExpertFirstLevelAdapter.ViewHolder>() {

    /**
     * Defaults to the first row. Any assignment, even of the same value, triggers a full rebind
     * instead of redrawing only the old and new rows.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.wiki_first_level, parent, false)
        val viewHolder = ViewHolder(view)
        // adapterPosition is read at click time, not bind time, so it follows inserts and moves.
        // It is RecyclerView.NO_POSITION (-1) while the row is being removed, and that value is
        // passed on as is.
        view.singleClick {
            itemClickListener.invoke(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == selectedPosition) {
            holder.firstLevelLayout.setBackgroundColor(Color.WHITE)
            // With a null context the selected row still gets its white background, but no text
            // colour is set. Unselected rows get no colour change at all.
            context?.let {
                holder.tvFirstLevel.setTextColor(AppCompatResources.getColorStateList(it, R.color.color0BC4BE))
            }
        } else {
            context?.let {
                holder.firstLevelLayout.setBackgroundColor(it.resources.getColor(R.color.color_FAFAFA))
                holder.tvFirstLevel.setTextColor(AppCompatResources.getColorStateList(it, R.color.black333))
            }
        }
        // The item is tested against three types in turn, and the matching one supplies the label.
        // An item of any other type leaves the recycled row's text untouched.
        if (data[position] as? CityDetailBean!=null) {
            holder.tvFirstLevel.text = (data[position] as? CityDetailBean)?.name
        }
        if (data[position] as? ExpertDepartmentRes!=null) {
            holder.tvFirstLevel.text = (data[position] as? ExpertDepartmentRes)?.name
        }
        if (data[position] as? DoorCareProjectTypeRes!=null) {
            holder.tvFirstLevel.text = (data[position] as? DoorCareProjectTypeRes)?.type
        }
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val firstLevelLayout: ViewGroup
        val tvFirstLevel: TextView

        constructor(itemView: View) : super(itemView) {
            firstLevelLayout = itemView.findViewById(R.id.firstLevelLayout)
            tvFirstLevel = itemView.findViewById(R.id.tvFirstLevel)
        }
    }
}
