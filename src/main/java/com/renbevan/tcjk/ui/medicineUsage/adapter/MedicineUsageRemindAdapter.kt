/*
 * Binds medication reminder entries into RecyclerView rows grouped under shared reminder times.
 * Each row has a header, which is either a fixed title or the medication user's avatar and
 * nickname, plus a status label, an optional delay note, a nested medicine list and action
 * buttons. onBindViewHolder compares each entry with the one before it to choose between showing
 * the time and showing a separator line. Taps on the remind, refuse and use buttons go to
 * viewClickListener with the tapped view and the bound position. Visibilities, colors and click
 * actions are set again on each bind because row views are recycled.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MedicineRemindRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.util.DateUtils

class MedicineUsageRemindAdapter(
    private val context: Context,
    private val remindList: List<MedicineRemindRes>,
    private val remindType: Int,
    private val viewClickListener: (View, position: Int) -> Unit,
) : RecyclerView.Adapter<MedicineUsageRemindAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time) //时间
        val line: View = itemView.findViewById(R.id.line) //线
        val avatar: ImageView = itemView.findViewById(R.id.avatar) //头像
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname) //昵称
        val tvDelay: TextView = itemView.findViewById(R.id.tv_delay) //推迟用药
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status) //用药状态
        val rvMedicine: RecyclerView = itemView.findViewById(R.id.rv_medicine) //药品
        val tvRemind: TextView = itemView.findViewById(R.id.tv_remind) //提醒他
        val tvRefuse: TextView = itemView.findViewById(R.id.tv_refuse) //拒绝
        val tvUse: TextView = itemView.findViewById(R.id.tv_use) //用药
        val llMenu: LinearLayout = itemView.findViewById(R.id.ll_menu) //操作按钮
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_medicine_usage_remind, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = remindList[position]
        holder.tvTime.text = bean.remindTime
        // Only the first of consecutive entries with an equal remindTime shows the time, and later
        // ones show the line instead. With times 08:00, 08:00, 09:00, rows 0 and 2 show the time
        // and row 1 shows the line, so the grouping relies on the list being ordered by time.
        if (position > 0 && remindList[position - 1].remindTime == bean.remindTime) {
            holder.tvTime.visibility = View.GONE
            holder.line.visibility = View.VISIBLE
        } else {
            holder.tvTime.visibility = View.VISIBLE
            holder.line.visibility = View.GONE
        }
        // remindType sets the header style for every row: 1 hides the avatar and shows a fixed
        // title, and any other value shows the medication user's avatar and nickname.
        if(remindType==1){
            holder.avatar.visibility = View.GONE
            holder.tvNickname.text = "用药提醒" //昵称
        }else{
            holder.avatar.visibility = View.VISIBLE
            holder.avatar.loadHeadPortrait(bean.medicineUserImg)  //用药头像
            holder.tvNickname.text = bean.medicineUser //用药人昵称
        }
        // The menu is hidden first and only status 1 shows it again, so a recycled row from a
        // pending entry does not keep its buttons.
        holder.llMenu.visibility = View.GONE
        when (bean.planStatus) {
            1 -> { //待服药
                holder.tvStatus.setTextColor(context.resources.getColor(R.color.color0BC4BE))
                holder.tvStatus.text = "待服药"
                holder.llMenu.visibility = View.VISIBLE
            }
            2 -> { //已服用
                holder.tvStatus.setTextColor(context.resources.getColor(R.color.colorC9C9C9))
                holder.tvStatus.text = "已服用"
            }
            else -> { //未服用
                holder.tvStatus.setTextColor(context.resources.getColor(R.color.color_FF9340))
                holder.tvStatus.text = "未服用"
            }
        }
        if (bean.isDelay) {
            holder.tvDelay.text = "已推迟到${DateUtils.longToHour(bean.delayTime)}"
            holder.tvDelay.visibility = View.VISIBLE
            holder.tvRemind.setTextColor(context.resources.getColor(R.color.colorC9C9C9))
            // An empty action is bound instead of the callback, so a delayed entry's remind button
            // does not keep the action from an earlier bound row.
            holder.tvRemind.singleClick { }
        } else {
            holder.tvDelay.visibility = View.GONE
            holder.tvRemind.setTextColor(context.resources.getColor(R.color.color_666666))
            // The position is captured at bind time. Callers tell the three actions apart by the
            // view that is passed in.
            holder.tvRemind.singleClick { viewClickListener.invoke(holder.tvRemind, position) }
        }
        holder.tvRefuse.singleClick { viewClickListener.invoke(holder.tvRefuse, position) }
        holder.tvUse.singleClick { viewClickListener.invoke(holder.tvUse, position) }
        // A new nested adapter and layout manager are created on every bind, replacing whatever
        // the recycled row's inner list held.
        val adapter = MedicineRemindInfoAdapter(bean.medicineDetails)
        holder.rvMedicine.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
    }

    override fun getItemCount(): Int {
        return remindList.size
    }
}
