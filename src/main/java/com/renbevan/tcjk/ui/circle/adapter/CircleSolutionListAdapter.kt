/*
 * Fills each row of the item_q_a_with_circle layout from a selected solution entry;
 * BaseQuickAdapter calls convert for each item it binds. The topic is set as plain text and the
 * description is rendered as HTML. createTime is converted to a timestamp and reformatted as
 * yyyy.MM.dd after a "published at" prefix, and a pinned flag follows isTop.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.tcjk.R

class CircleSolutionListAdapter(datas: List<CircleSelectionSolutionListRes>? = null) :
    BaseQuickAdapter<CircleSelectionSolutionListRes, BaseViewHolder>(
        R.layout.item_q_a_with_circle,
        datas
    ) {
    /**
     * If helper or its itemView is null, the let block is skipped and nothing is bound.
     */
    override fun convert(helper: BaseViewHolder?, item: CircleSelectionSolutionListRes){
        helper?.itemView?.let {
            val title: AppCompatTextView = it.findViewById(R.id.tvTitle)
            title.text = item.answerTopic
            val content: AppCompatTextView = it.findViewById(R.id.tvContent)
            content.text = Html.fromHtml(item.answerDescription)
            val publishTime: AppCompatTextView = it.findViewById(R.id.tvPublishTime)
            val time = TimeUtil.dateToTimestamp(item.createTime)
            val publish = TimeUtil.stampToShortTime(time, "yyyy.MM.dd")
            publishTime.text = "发布于：$publish"

            //设置是否显示已置顶标志
            if(item.isTop == 0){
                val flagTop : AppCompatTextView = it.findViewById(R.id.flagTop)
                flagTop.visibility = View.INVISIBLE
            }else{
                val flagTop : AppCompatTextView = it.findViewById(R.id.flagTop)
                flagTop.visibility = View.VISIBLE
            }
        }
    }
}
