/*
 * Binds each order to a row, and sets the click handlers once per view holder. The row is resolved
 * from the holder's current adapter position at click time, so a recycled row acts on the order it
 * now shows. Deleting is left to the owner through onDelete. The adapter removes nothing itself,
 * so the owner has to change this same list and notify the adapter.
 */
package com.renbevan.tcjk.ui.liveStreaming.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamingOrderDetailActivity

/**
 * The live stream orders: cover, title, anchor, time and amount; a row opens the order, its
 * delete button asks the list to delete it.
 */
class LiveStreamingOrderListAdapter(
    private val context: Context,
    private val orders: ArrayList<CreateLiveStreamOrderReq>,
    private val onDelete: (Int) -> Unit
) : RecyclerView.Adapter<LiveStreamingOrderListAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_live_streaming_order, parent, false)
        val holder = ViewHolder(itemView)
        itemView.singleClick {
            // getOrNull covers a click on a holder that is not bound, or a list that has shrunk.
            // There the position is NO_POSITION (-1) or out of range, and nothing opens.
            orders.getOrNull(holder.adapterPosition)?.let { LiveStreamingOrderDetailActivity.show(context, it) }
        }
        holder.tvDelete.singleClick {
            // Only a valid position is passed on, and it is an index into orders.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onDelete(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = orders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = orders[position]
        holder.ivCover.loadImageUrl(order.coverImage)
        holder.tvTitle.text = order.title
        holder.ivAvatar.loadHeadPortrait(order.userHeadImg)
        holder.tvNickname.text = order.nickname
        holder.tvTime.text = order.liveTime
        // Uses the shared price helper, with the 11 and false arguments passed as they stand.
        holder.tvPrice.text = LiveStreamUtil.getPriceStr(order.totalAmount, 11, false)
    }
}
