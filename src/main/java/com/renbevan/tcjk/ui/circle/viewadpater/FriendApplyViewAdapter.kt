/*
 * Shows friend applications, with each row giving the applicant's avatar, name, message content
 * reduced from HTML to plain text, and a status label styled by state. There are two separate
 * callbacks. The first is block, which fires when the status label of a pending (state 0) item is
 * tapped and uses the position from bind time. The second is onPortraitClickListener, which fires
 * on a tap anywhere on the row. It is wired once per holder in onCreateViewHolder and finds its
 * item through adapterPosition when the tap happens.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView

class FriendApplyViewAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<FriendApplyItem>,
    var block: (Int, FriendApplyItem) -> Unit
) : RecyclerView.Adapter<FriendApplyViewAdapter.MemberShipViewHolder>() {

    /**
     * Row taps do nothing while this is null. It can be set or replaced at any time, because the
     * click handler reads it when each tap happens.
     */
    var onPortraitClickListener:OnItemClickListener?= null

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val friendApplyItem = periodTimeList[position]
        holder.portrait.loadAliHeadPortrait(friendApplyItem.headImgUrl)
        holder.medicien_name.text = friendApplyItem.applicantUserName
        val spanned =
            Html.fromHtml(friendApplyItem.content)
        holder.friend_apply_summary.text = spanned.toString()
        // Holders are recycled, so each branch resets the text, color, background, padding and
        // click handler. A state outside 0 to 3 keeps whatever the previous item left on the
        // label.
        when (friendApplyItem.state) {
            0 -> {
                holder.status.text = activity.resources.getString(R.string.need_agree)
                holder.status.setTextColor(activity.resources.getColor(android.R.color.white))
                holder.status.setBackgroundResource(R.drawable.btn_common_enable)
                // The horizontal 17 and vertical 4 values go through dp2px, since setPadding takes
                // pixels.
                holder.status.setPadding(holder.status.dp2px(17), holder.status.dp2px(4), holder.status.dp2px(17), holder.status.dp2px(4))
                holder.status.singleClick {
                    block.invoke(position, friendApplyItem)
                }
            }
            1 -> {
                holder.status.text = activity.resources.getString(R.string.already_agree)
                holder.status.setTextColor(activity.resources.getColor(R.color.color_69))
                holder.status.background = null
                holder.status.setPadding(0, 0, 0, 0)
                // The empty handler replaces any handler a reused holder still carries from a
                // pending item, so this row never calls block.
                holder.status.singleClick {  }
            }
            2 -> {
                holder.status.text = activity.resources.getString(R.string.already_reject)
                holder.status.setTextColor(activity.resources.getColor(R.color.color_69))
                holder.status.background = null
                holder.status.setPadding(0, 0, 0, 0)
                holder.status.singleClick {  }
            }
            3 -> {
                holder.status.text = "已过期"
                holder.status.setTextColor(activity.resources.getColor(R.color.color_69))
                holder.status.background = null
                holder.status.setPadding(0, 0, 0, 0)
                holder.status.singleClick {  }
            }
        }

    }

    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.item_friend_apply, parent, false)
        val memberShipViewHolder = MemberShipViewHolder(inflate)

        // The listener is attached once per holder rather than in bind, so the item is found from
        // the holder's current adapterPosition when the tap happens.
        inflate.singleClick {
            val layoutPosition = memberShipViewHolder.adapterPosition
            // -1 is RecyclerView.NO_POSITION, which is returned when the holder is no longer tied
            // to an item, for example after a removal that has not yet been laid out.
            if (layoutPosition != -1) {
                val friendApplyItem = periodTimeList[layoutPosition]
                onPortraitClickListener?.onItemClicked(layoutPosition,friendApplyItem)
            }
        }

        return memberShipViewHolder
    }


    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var friend_apply_summary: TextView = view.findViewById(R.id.apply_summary)
        var medicien_name: TextView = view.findViewById(R.id.user_name)
        var status: TextView = view.findViewById(R.id.status)
    }


    /**
     * This is the callback type for whole-row taps, and it receives the live adapter position and
     * the item found at that position.
     */
    interface OnItemClickListener {
        fun onItemClicked(position:Int,friendApplyItem: FriendApplyItem)
    }
}
