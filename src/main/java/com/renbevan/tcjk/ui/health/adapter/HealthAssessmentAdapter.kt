/*
 * Shows a list of assessment questionnaires as cards, one per QuestionItem, and opens the
 * assessment detail screen for the chosen item. Each card loads its image with Glide and shows the
 * name and description. The creation time is shown as a span relative to now, or the date view is
 * hidden when there is no time. The start button passes the item's id to
 * AssessmentDetailActivity.start.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.QuestionItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.AssessmentDetailActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The list is held by reference and read by position on each bind, so any change to it needs a
 * matching notify call before it shows.
 */
class HealthAssessmentAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<QuestionItem>
) : RecyclerView.Adapter<HealthAssessmentAdapter.MemberShipViewHolder>() {
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.tv_title)
        var description: TextView = view.findViewById(R.id.tv_description)
        var img: ImageView = view.findViewById(R.id.iv_ques)
        var date: TextView = view.findViewById(R.id.tv_question_time)
        var startAssessment: TextView = view.findViewById(R.id.start_assessment)
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val questionItem = periodTimeList[position]
        Glide.with(activity).load(questionItem.image).into(holder.img)
        holder.title.text = questionItem.name
        holder.description.text = questionItem.description
        // A null or blank createTime hides the date row instead of trying to parse it.
        if (questionItem.createTime.isNullOrBlank()){
            holder.date.visibility = View.GONE
        }else{
            // createTime must match the pattern below exactly, because TimeUtils parses it with
            // that format before turning the gap to now into readable text.
            val timeSpan = TimeUtils.getFriendlyTimeSpanByNow(
                questionItem.createTime,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            )
            holder.date.text = timeSpan
        }
        // Each bind sets a new handler on the reused view, so it always opens the id of the item
        // now bound.
        holder.startAssessment.singleClick {
            AssessmentDetailActivity.start(activity,questionItem.id)
        }
    }

    override fun getItemCount() = periodTimeList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        return MemberShipViewHolder(
            (LayoutInflater.from(activity))
                .inflate(R.layout.item_health_question, parent, false)
        )
    }
}
