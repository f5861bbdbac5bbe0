/*
 * Binds evaluation subjects into a list, each row showing the subject text and its answers as tags
 * in a TagFlowLayout. One EvaluateItemAdapter per subject id is cached in adpters, so rebinding a
 * row reuses it. When isClick is true, tapping a tag logs an analytics event, marks that answer as
 * the only selected one and redraws the tags.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.util.LongSparseArray
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.tcjk.R
import com.umeng.analytics.MobclickAgent
import com.zhy.view.flowlayout.TagFlowLayout

class ServiceEvaluateAdapter(datas: List<SubjectRes>, val isClick: Boolean, val type: Int) : BaseQuickAdapter<SubjectRes, BaseViewHolder>(R.layout.layout_item_service_evaluate, datas) {

    /**
     * Keyed by SubjectRes.id, so subjects sharing an id would share one tag adapter and answer
     * list.
     */
    val adpters = LongSparseArray<EvaluateItemAdapter>()

    override fun convert(helper: BaseViewHolder, item: SubjectRes) {
        val context = helper.itemView.context
        helper.itemView.findViewById<TextView>(R.id.subject).text = item.subject
        // Looking up first keeps the same tag adapter across scrolls and rebinds of the row.
        var adapter = adpters[item.id]
        if (adapter == null) {
            adapter = EvaluateItemAdapter(item.subjectAnswerVOList)
            adpters.put(item.id, adapter)
        }
        helper.itemView.findViewById<TagFlowLayout>(R.id.tag_layout).adapter = adapter
        if (isClick) {
            helper.itemView.findViewById<TagFlowLayout>(R.id.tag_layout).setOnTagClickListener { _, position, _ ->

                val map = HashMap<String, String>()
                val answer = item.subjectAnswerVOList[position].answer
                // A null answer is sent as an empty string in the event map.
                map["type"] = answer ?: ""
                if (type == 0) { //AI结果    表扬提交次数
                    MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_result_evaluation, map)
                } else { //问诊列表 表扬提交次数
                    MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_result_list_evaluation, map)
                }

                // Single choice: with three answers and position 1 tapped, the flags become 0, 1,
                // 0.
                for (i in item.subjectAnswerVOList.indices) {
                    if (i == position) {
                        item.subjectAnswerVOList[i].isSelect = 1
                    } else {
                        item.subjectAnswerVOList[i].isSelect = 0
                    }
                }
                adapter.notifyDataChanged()
                return@setOnTagClickListener true
            }
        }
    }
}
