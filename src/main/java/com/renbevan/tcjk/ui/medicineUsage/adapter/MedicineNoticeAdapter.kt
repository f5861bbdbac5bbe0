/*
 * Lists medication reminder notices, one row per person, with an avatar, a name, a nested list of
 * that notice's medicines and two action buttons. Taps on the delay and complete buttons go back
 * to the caller through viewClickListener. The callback gets the tapped view and the row position,
 * so one callback can tell the two actions apart. Each row's nested RecyclerView is filled by
 * MedicineListAdapter.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

class MedicineNoticeAdapter(private val context:Activity, private val data:ArrayList<MedicineRemindNoticeRes>, private val viewClickListener:(View, Int) -> Unit) : RecyclerView.Adapter<MedicineNoticeAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar:ImageView = itemView.findViewById(R.id.avatar)
        val nickname:TextView = itemView.findViewById(R.id.tv_nickName)
        val recyclerView:RecyclerView = itemView.findViewById(R.id.recyclerView)
        val tvDelay:TextView = itemView.findViewById(R.id.tv_delay)
        val tvComplete:TextView = itemView.findViewById(R.id.tv_complete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_medicine_notice, parent, false)

        return MedicineNoticeAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val notices = data[position]
        // The signed-in user's own notice is labelled 本人 instead of a name. The check compares
        // userId as text with the application's stored user info. The context's application must
        // be a HealthApplication, or the cast throws.
        if (notices.userId.toString() == (context.application as HealthApplication).mUserInfoRes.userId) {
            holder.nickname.text = "本人"
        } else {
            holder.nickname.text = notices.userName
        }

        holder.avatar.loadHeadPortrait(notices.userHeadImg)

        // A new layout manager and a new MedicineListAdapter are set on every bind, so a recycled
        // row shows the current notice's medicines rather than those of the previous one.
        holder.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = MedicineListAdapter(it.context,notices.medicineDetails)
        }



        holder.tvDelay.singleClick {

            viewClickListener.invoke(holder.tvDelay, position)
        }
        holder.tvComplete.singleClick {

            viewClickListener.invoke(holder.tvComplete, position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


}
