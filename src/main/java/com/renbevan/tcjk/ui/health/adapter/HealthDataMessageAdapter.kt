/*
 * Shows health data messages as a timeline of cards, with a time header shown only where the time
 * changes. The type given at construction picks one of two layouts per row: for type 0 the title
 * goes in the nickname slot and the avatar is hidden. For any other type the sender's avatar, user
 * name and a separate title are shown. Each row also shows a status label from resultStatus and a
 * read label from isRead. Taps on the check button go back to the caller through
 * viewClickListener.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

/**
 * viewClickListener is called with the tapped view as its receiver and the row position as its
 * argument.
 */
class HealthDataMessageAdapter(
    private val context: Context,
    private val messageList: MutableList<HealthDataMessage>,
    private val type: Int,
    private val viewClickListener: View.(position: Int) -> Unit
) : RecyclerView.Adapter<HealthDataMessageAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val line: View = itemView.findViewById(R.id.line)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val tvCheck: TextView = itemView.findViewById(R.id.tv_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val view = LayoutInflater.from(context).inflate(R.layout.item_health_data_message, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataMessage = messageList[position]
        holder.tvTime.text = dataMessage.createTime

        // A row hides its time and shows a divider line when the row above has the same
        // createTime. For times A, A, B, rows 0 and 2 show the time and row 1 shows only the line.
        // Grouping works only if equal times sit next to each other in the list.
        if(position > 0 && messageList[position-1].createTime == dataMessage.createTime){
            holder.tvTime.visibility = View.GONE
            holder.line.visibility = View.VISIBLE
        }else{
            holder.tvTime.visibility = View.VISIBLE
            holder.line.visibility = View.GONE
        }

        // Both branches set every view they touch, so a recycled holder bound under either type
        // never keeps state from an earlier row.
        if(type == 0){
            holder.avatar.visibility = View.GONE
            holder.tvNickname.text = dataMessage.title
            holder.tvTitle.visibility = View.GONE
            holder.tvTitle.text = ""
        } else {
            holder.avatar.visibility = View.VISIBLE
            holder.avatar.loadHeadPortrait(dataMessage.headUrl)
            holder.tvNickname.text = dataMessage.userName
            holder.tvTitle.visibility = View.VISIBLE
            holder.tvTitle.text = dataMessage.title
        }

        holder.tvContent.text = dataMessage.content

        // `0`为正常，其他为异常
        if(dataMessage.resultStatus == 0){
            holder.tvStatus.text = "正常"
            holder.tvStatus.setTextColor(Color.parseColor("#0BC4BE"))
        } else {
            holder.tvStatus.text = "异常"
            holder.tvStatus.setTextColor(Color.parseColor("#FC8D00"))
        }

        // A null isRead, or any value other than 1, gets the unread label.
        if(dataMessage.isRead != null && dataMessage.isRead == 1){
            holder.tvCheck.text = "已查看"
        }else {
            holder.tvCheck.text = "查看"
        }

        holder.tvCheck.singleClick {
            // The position is taken when the row is bound. It is passed along with tvCheck as the
            // receiver.
            viewClickListener(holder.tvCheck, position)
        }

    }


    override fun getItemCount(): Int {
        return messageList.size
    }


}
