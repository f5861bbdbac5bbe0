/*
 * Shows a fragment's list of CircleDisplayItem entries as item_my_circle rows. onCreateViewHolder
 * inflates a row through the fragment's activity, and MemberShipViewHolder finds the child views
 * once so that each bind only writes values. onBindViewHolder fills the portrait and name for
 * every item, and for type 3 only it also shows an expiry line and a specialist label. A tap
 * records a tracking event and opens ChatMessageActivity for the item's group. The list is held by
 * reference, so the rows follow the caller's list once the adapter is notified of changes.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale

class MyCircleAdapter(private val fragment: Fragment, private val circleItems: ArrayList<CircleDisplayItem>) : RecyclerView.Adapter<MyCircleAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        circleItems[position].let {
            holder.circlePortrait.loadAliCirclePortrait(it.groupUrl)
            holder.circleName.text = it.groupName

            // Both branches set the visibility because a recycled holder keeps the state left by
            // the item it showed before.
            when (it.type) {
                3 -> {
                    holder.tvExpireTime.visibility = View.VISIBLE
                    try {
                        // expireTime must match yyyy-MM-dd HH:mm:ss in the device locale; its
                        // epoch milliseconds go to TimeUtil.commentTimeToDay, and the expiry
                        // suffix is appended to the result.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it.expireTime)
                        holder.tvExpireTime.text = TimeUtil.commentTimeToDay(dateFormat.time) + "到期"
                    } catch (e: java.lang.Exception) {
                    }
                }
                else -> {
                    holder.tvExpireTime.visibility = View.GONE
                }
            }
            // 类型为3时显示专家标签，无职业时显示“专家”
            if (it.type == 3 ) {
                holder.tvSpecialistFlag.visibility = View.VISIBLE
                // An empty profession string falls back to the default label just as a null one
                // does.
                holder.tvSpecialistFlag.text = if (it.profession != null && it.profession.isNullOrEmpty().not()) it.profession else "专家"
            } else {
                holder.tvSpecialistFlag.visibility = View.GONE
            }

            holder.itemView.singleClick {
                ZGEvent.track(holder.itemView.context, ZGEvent.book_circle_content_clickt)
                // Needs the fragment to be attached and the item to carry a groupIdIm, since both
                // are asserted non-null at tap time.
                ChatMessageActivity.start(fragment.activity!!, it.groupIdIm!!, 2, false, it.groupName)
            }

        }
    }

    override fun getItemCount(): Int {
        return circleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        // Inflating with parent and false takes the parent's layout params without attaching the
        // row; RecyclerView attaches it itself.
        val views = LayoutInflater.from(fragment.activity).inflate(R.layout.item_my_circle, parent, false)
        return MemberShipViewHolder(views)
    }

    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var circlePortrait: CircleImageView = view.findViewById(R.id.circle_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        var tvExpireTime: TextView = view.findViewById(R.id.tv_expireTime)
        val tvSpecialistFlag: TextView = view.findViewById(R.id.tvSpecialistFlag)
    }
}
