/*
 * Lists departments with an icon, a name and a last-inquiry marker, and reports taps to the caller
 * as an adapter position. The click listener is attached once per inflated view. It reads the
 * holder's position at tap time, so a recycled row reports the item it currently shows, not the
 * one it was created for.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl

class DepartmentListAdapter(private val context: Context?,
                            private val departments: ArrayList<Department>,
                            private val itemClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<DepartmentListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDepartment: ImageView = itemView.findViewById(R.id.iv_department)
        val tvDepartmentName: TextView = itemView.findViewById(R.id.tv_department_name)
        val tvLastInquiry: TextView = itemView.findViewById(R.id.tv_last_inquiry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_department, parent, false)
        val holder = ViewHolder(itemView)
        itemView.singleClick {
            // During layout changes adapterPosition can be RecyclerView.NO_POSITION (-1), which is
            // passed to the listener unchanged.
            itemClickListener.invoke(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = departments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        departments[position].apply {
            // Fields inside apply refer to the Department at this position.
            holder.ivDepartment.loadImageUrl(departmentIcon)
            holder.tvDepartmentName.text = department
            // isLast is nullable, and null or false hides the label. Both branches set visibility,
            // so a recycled row never keeps a stale VISIBLE.
            if (isLast == true) holder.tvLastInquiry.visibility = View.VISIBLE
            else holder.tvLastInquiry.visibility = View.GONE
        }
    }
}
