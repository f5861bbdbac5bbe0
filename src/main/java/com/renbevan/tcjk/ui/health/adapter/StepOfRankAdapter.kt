/*
 * Shows a ranking of family members by steps, one row per entry in the list passed in. A row's
 * rank comes only from its position, so the screen order and the rank numbers follow the list's
 * existing order. The holder class finds its views once when the row is inflated, and each bind
 * then writes the rank badge, the photo, the name and the step text.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.tcjk.R
import de.hdodenhof.circleimageview.CircleImageView

class StepOfRankAdapter(private val activity: Activity, private val periodTimeList: ArrayList<FamilyMemberRankItem>) : RecyclerView.Adapter<StepOfRankAdapter.MemberShipViewHolder>() {

    /**
     * Positions 0 to 2 get medal images with blank text; later positions get a plain badge with
     * the 1-based rank, e.g. position 3 shows "4". The text is cleared because a reused holder may
     * still show an old number.
     */
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.rank_icon.setBackgroundResource(R.mipmap.ic_rank_first)
                holder.rank_icon.text = ""
            }
            1 -> {
                holder.rank_icon.setBackgroundResource(R.mipmap.ic_rank_second)
                holder.rank_icon.text = ""
            }
            2 -> {
                holder.rank_icon.setBackgroundResource(R.mipmap.ic_rank_third)
                holder.rank_icon.text = ""

            }
            else -> {
                holder.rank_icon.setBackgroundResource(R.drawable.rank_icon_bg)
                holder.rank_icon.text = "${position+1}"

            }
        }

        val item = periodTimeList[position]
        Glide.with(activity).load(item.headImgUrl).into(holder.family_userfile)
        // Falls back to realName only when nickName is null; an empty nickname is still shown as
        // is.
        holder.tv_family_name.text = item.nickName ?: item.realName
        // The step value is put into the step_ string resource, so how it looks depends on that
        // resource's format.
        holder.tv_step_amount.text = activity.resources.getString(R.string.step_,item.step)
    }


    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView attach the row itself while still using
     * the parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepOfRankAdapter.MemberShipViewHolder {
        val view = LayoutInflater
            .from(activity)
            .inflate(R.layout.item_rank_of_step, parent, false)
        return MemberShipViewHolder(view)
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var rank_icon: TextView = view.findViewById(R.id.rank_icon)
        var family_userfile: CircleImageView = view.findViewById(R.id.family_profile)
        var tv_family_name: TextView = view.findViewById(R.id.tv_family_member_name)
        var tv_step_amount: TextView = view.findViewById(R.id.step)
    }

}
