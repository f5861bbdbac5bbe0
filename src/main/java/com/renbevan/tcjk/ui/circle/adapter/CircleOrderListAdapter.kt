/*
 * Shows a list of circle orders in a RecyclerView, one row per entry of the shared orderList, with
 * cover, title, prices and a service-length line. Click handlers are set once per holder in
 * onCreateViewHolder. They read adapterPosition when clicked, so they act on the row's current
 * item and not the one it was created for. Detail opens a detail screen for that order, and delete
 * only passes the index to itemDeleteListener. The adapter never removes items itself, so the
 * caller must change orderList and notify the adapter.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.circle.activity.CircleOrderDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil

import java.util.ArrayList

class CircleOrderListAdapter(private val activity: FragmentActivity, private val orderList: ArrayList<CreateCircleOrderReq>, private val itemDeleteListener: (Int) -> Unit) : RecyclerView.Adapter<CircleOrderListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.activity).inflate(R.layout.item_circle_order, parent, false)
        return ViewHolder(view).apply {
            btnDetail.singleClick {
                val index = adapterPosition
                // NO_POSITION (-1) is reported while the holder is removed or awaiting layout, so
                // returning here keeps orderList from being indexed with -1.
                if (index == RecyclerView.NO_POSITION) return@singleClick
                CircleOrderDetailActivity.show(activity, orderList[index])
            }
            btnDelete.singleClick {
                val index = adapterPosition
                if (index == RecyclerView.NO_POSITION) return@singleClick
                itemDeleteListener(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return orderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = orderList[position]
        val status = item.status
        // Only status 5 hides the delete button, and null or any other value shows it; for
        // example, status 3 leads to VISIBLE.
        if (status == null || status != 5) {
            holder.btnDelete.visibility = View.VISIBLE
        } else {
            holder.btnDelete.visibility = View.GONE
        }
        holder.ivCover.loadCornersWithCenterCrop(item.groupHeadImg, activity.dip2px(3f))
        holder.tvTitle.text = item.groupNickName
        holder.tvPrice.text = LiveStreamUtil.getPriceStr(item.totalAmount, 11, false)
        // Both price views receive the same string built from totalAmount.
        holder.tvRealPrice.text = LiveStreamUtil.getPriceStr(item.totalAmount, 11, false)
        // For example, purchaseTime 12 and freeTime 3 give "12个月服务，赠送3个月", which reads as 12
        // months of service with 3 months free.
        holder.tvDetail.text = "${item.purchaseTime}个月服务，赠送${item.freeTime}个月"
    }


    /**
     * Each view is looked up once per holder, so binding only assigns values to these fields.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvRealPrice: TextView = itemView.findViewById(R.id.tv_real_price)
        val tvDetail: TextView = itemView.findViewById(R.id.tv_detail)
        val btnDetail: Button = itemView.findViewById(R.id.btn_detail)
        val btnDelete: Button = itemView.findViewById(R.id.btn_delete)
    }
}
