/*
 * Shows a list of CircleDisplayItem entries as item_my_circle rows, using the given Activity both
 * to inflate the rows and to start chats. MemberShipViewHolder finds the child views once, and
 * onBindViewHolder writes the portrait and name for every item, plus an expiry line and a
 * specialist label for type 3 only. A tap records a tracking event and opens ChatMessageActivity
 * for the item's groupIdIm. The adapter keeps the caller's list by reference, so the count and
 * rows reflect that list after a notify call.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

class MyCircleAdapterNew(private val activity: Activity, private val circleItems: ArrayList<CircleDisplayItem>) : RecyclerView.Adapter<MyCircleAdapterNew.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        circleItems[position].let {
            holder.circlePortrait.loadAliCirclePortrait(it.groupUrl)
            holder.circleName.text = it.groupName

            // Every branch writes the visibility, so a recycled row shows or hides the expiry line
            // according to the current item alone.
            when (it.type) {
                3 -> {
                    holder.tvExpireTime.visibility = View.VISIBLE
                    try {
                        // The parse expects yyyy-MM-dd HH:mm:ss; the parsed epoch milliseconds are
                        // formatted by TimeUtil.commentTimeToDay and followed by the expiry
                        // suffix.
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
                // A profession that is empty, not only null, also gets the default label.
                holder.tvSpecialistFlag.text = if (it.profession != null && it.profession.isNullOrEmpty().not()) it.profession else "专家"
            } else {
                holder.tvSpecialistFlag.visibility = View.GONE
            }

            // The listener is replaced on each bind, so it always acts on the item bound last to
            // this row.
            holder.itemView.singleClick {
                ZGEvent.track(holder.itemView.context, ZGEvent.book_circle_content_clickt)
                // groupIdIm is asserted non-null, so a type of item without it must not reach this
                // tap.
                ChatMessageActivity.start(activity, it.groupIdIm!!, 2, false, it.groupName)
            }

        }
    }

    override fun getItemCount(): Int {
        return circleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val views = LayoutInflater.from(activity).inflate(R.layout.item_my_circle, parent, false)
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
