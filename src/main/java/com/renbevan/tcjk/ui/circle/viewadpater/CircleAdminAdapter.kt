/*
 * Lists circle admins with portrait, name and a remove button, passing the tapped entry and its
 * position to block.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView

class CircleAdminAdapter(
    val dataList: ArrayList<CircleAdminRes>,
    var block: (position: Int, res: CircleAdminRes) -> Unit
) :
    RecyclerView.Adapter<CircleAdminAdapter.ViewHolder>() {
    /**
     * Inflates from parent.context, so no Activity has to be passed in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_circle_admin, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val res = dataList[position]
        holder.imgHeader.loadAliHeadPortrait(res.headImgUrl)
        holder.tvUsername.text = res.userName
        // Only the remove text is clickable; taps on the rest of the row do nothing here.
        holder.tvRemoveAdmin.singleClick { block(position, res) }
    }

    override fun getItemCount() = dataList.size

    /**
     * A nested, not inner, class, so holders keep no reference to the adapter.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgHeader: CircleImageView = itemView.findViewById(R.id.img_header)
        val tvUsername: TextView = itemView.findViewById(R.id.tv_username)
        val tvRemoveAdmin: TextView = itemView.findViewById(R.id.tv_remove_admin)
    }
}
