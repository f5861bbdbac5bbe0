/*
 * Binds a list of live-stream entities to one of four card layouts in a RecyclerView, with the
 * layout fixed per adapter instance by the itemType given at construction. onCreateViewHolder
 * turns that type into a layout and a matching holder subclass. onBindViewHolder parses the
 * entity's liveTime once, fills the fields specific to that subclass, then sets the title and
 * price that every holder shares. Clicks report the holder's current adapter position to the
 * caller's lambda.
 */
package com.renbevan.tcjk.ui.liveStreaming.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import java.text.SimpleDateFormat

/**
 * liveStreamList is read directly by getItemCount and onBindViewHolder, so the caller must call
 * the adapter's notify methods after changing that list.
 */
class LiveStreamingListAdapter(
    private val context: Context?,
    private val itemType: Int,
    private val liveStreamList: ArrayList<LiveStreamingEntity>,
    private val itemClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<LiveStreamingListAdapter.LiveStreamingHolder>() {

    /**
     * Values the caller passes as itemType; any other value falls through to the hot horizontal
     * layout in onCreateViewHolder.
     */
    companion object {
        const val TYPE_HOT_HORIZONTAL = 1
        const val TYPE_PRE_SQUARE = 2
        const val TYPE_PRE_HORIZONTAL = 3
        const val TYPE_HISTORY = 4
    }

    /**
     * Every position reports the same type, so one adapter instance only ever creates one kind of
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveStreamingHolder {
        var viewTemp: View
        var holder: LiveStreamingHolder
        when (viewType) {
            TYPE_HOT_HORIZONTAL -> {
                viewTemp = LayoutInflater.from(context)
                    .inflate(R.layout.item_live_hot_horizontal, parent, false)
                holder = HorizontalHolder(viewTemp)
            }
            TYPE_PRE_SQUARE -> {
                viewTemp = LayoutInflater.from(context)
                    .inflate(R.layout.item_live_streaming_square, parent, false)
                holder = PreSquareHolder(viewTemp)
            }
            TYPE_PRE_HORIZONTAL -> {
                viewTemp = LayoutInflater.from(context)
                    .inflate(R.layout.item_live_pre_horizontal, parent, false)
                holder = PreHorizontalHolder(viewTemp)
            }
            TYPE_HISTORY -> {
                viewTemp = LayoutInflater.from(context)
                    .inflate(R.layout.item_live_streaming_history, parent, false)
                holder = HistoryHolder(viewTemp)
            }
            else -> {
                viewTemp = LayoutInflater.from(context)
                    .inflate(R.layout.item_live_hot_horizontal, parent, false)
                holder = HorizontalHolder(viewTemp)
            }
        }
        // The listener is attached once per created view, not per bind; it reads adapterPosition
        // when the click happens, so a recycled view reports the row it currently shows.
        viewTemp.singleClick {
            itemClickListener(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = liveStreamList.size

    override fun onBindViewHolder(holder: LiveStreamingHolder, position: Int) {
        val entity = liveStreamList[position]
        // The parsed date is shared by the three layouts that show a time; a horizontal hot card
        // still parses it even though it never displays it.
        val resultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = resultDateFormat.parse(entity.liveTime)
        if (holder is HorizontalHolder) {
            holder.tvNickname.text = entity.username
            holder.avatar.loadHeadPortrait(entity.userHeadImg)
            // Shows the value derived by getShowMemberCount, not the raw watchBaseNum; a null
            // count is treated as 0.
            holder.peopleCount.text = "${getShowMemberCount(entity.watchBaseNum ?: 0)}人气"
            holder.ivCover.loadCornersWithCenterCrop(entity.coverImage, context?.dip2px(6f)!!)
        }
        if (holder is PreSquareHolder) {
            holder.tvNickname.text = entity.username
            holder.avatar.loadHeadPortrait(entity.userHeadImg)
            // For liveType 1 the time is hidden with INVISIBLE, which keeps its space in the
            // layout, and the count shows the derived watch figure. For every other liveType the
            // time is shown and the count shows reservations instead.
            if (entity.liveType == 1) {//直播中
                holder.tvTime.visibility = View.INVISIBLE
                // A null or zero count hides the view with GONE rather than showing a zero.
                if (entity.watchBaseNum != null && entity.watchBaseNum!! > 0) {
                    holder.peopleCount.visibility = View.VISIBLE
                    holder.peopleCount.text = "${getShowMemberCount(entity.watchBaseNum ?: 0)}人气"
                } else {
                    holder.peopleCount.visibility = View.GONE
                }
            } else {
                holder.tvTime.visibility = View.VISIBLE
                if (entity.reserveVirtualNum != null && entity.reserveVirtualNum!! > 0) {
                    holder.peopleCount.visibility = View.VISIBLE
                    holder.peopleCount.text = "${entity.reserveVirtualNum}人已预约"
                } else {
                    holder.peopleCount.visibility = View.GONE
                }
            }
            // Reformats the same parsed date into a shorter month, day, hour and minute pattern
            // for the card.
            val format = SimpleDateFormat("MM月dd日 HH:mm")
            holder.tvTime.text = format.format(date)
            holder.ivCover.loadImageUrl(entity.coverImage)
        }
        if (holder is PreHorizontalHolder) {
            holder.tvNickname.text = entity.username
            holder.avatar.loadHeadPortrait(entity.userHeadImg)
            if (entity.reserveVirtualNum != null && entity.reserveVirtualNum!! > 0) {
                holder.peopleCount.visibility = View.VISIBLE
                holder.peopleCount.text = "${entity.reserveVirtualNum}人已预约"
            } else {
                holder.peopleCount.visibility = View.GONE
            }
            val format = SimpleDateFormat("MM月dd日 HH:mm")
            holder.tvTime.text = format.format(date)
            holder.ivCover.loadCornersWithCenterCrop(entity.coverImage, context?.dip2px(6f)!!)
        }
        // History cards have no avatar or nickname, and they show watchNum as it is, without the
        // transform applied to watchBaseNum.
        if (holder is HistoryHolder) {
            val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
            holder.tvTime.text = format.format(date)
            holder.peopleCount.text = "${entity.watchNum}人观看"
            holder.ivCover.loadCornersWithCenterCrop(entity.coverImage, context?.dip2px(6f)!!)
        }
        holder.tvTitle.text = entity.title
        // Only an isToll of exactly 0 shows the free label; any other isToll value is treated as
        // paid and formatted from price by LiveStreamUtil.
        if (entity.isToll == 0) {
            holder.tvPrice.text = "免费"
        } else {
            holder.tvPrice.text = LiveStreamUtil.getPriceStr(entity.price)
        }


    }

    /**
     * Inflates the shown count from the raw number. For example, 0 gives 0 + 25 = 25, and 2 gives
     * 10 + 49 = 59, so the result is never below 25 for non-negative input.
     */
    private fun getShowMemberCount(memberNum: Int): Int {
        return memberNum * 5 + (memberNum + 5) * (memberNum + 5)
    }

    /**
     * Its views are looked up once when the holder is built. Every layout inflated for any
     * subclass must therefore contain tv_title, tv_price and iv_cover.
     */
    open class LiveStreamingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
    }

    /**
     * Used both for TYPE_HOT_HORIZONTAL and for any unknown view type.
     */
    class HorizontalHolder(itemView: View) : LiveStreamingHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val peopleCount: TextView = itemView.findViewById(R.id.people_count)
    }

    class PreSquareHolder(itemView: View) : LiveStreamingHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val peopleCount: TextView = itemView.findViewById(R.id.people_count)
    }

    /**
     * It has the same fields as PreSquareHolder, but onBindViewHolder handles it differently. It
     * always shows the time, never checks liveType, and loads the cover with rounded corners.
     */
    class PreHorizontalHolder(itemView: View) : LiveStreamingHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val peopleCount: TextView = itemView.findViewById(R.id.people_count)
    }

    /**
     * It has only a time and a count besides the shared fields, so its layout needs no avatar or
     * nickname ids.
     */
    class HistoryHolder(itemView: View) : LiveStreamingHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val peopleCount: TextView = itemView.findViewById(R.id.people_count)
    }
}
