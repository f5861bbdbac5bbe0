/*
 * Adapts one evaluation question's answer list to a tag flow layout, inflating one tag view per
 * answer.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renbevan.provider.data.healthy.response.SubjectAnswerRes
import com.renbevan.tcjk.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * The answers of one evaluation question as tags; the chosen answer (isSelect 1) shows selected.
 */
class EvaluateItemAdapter(datas: List<SubjectAnswerRes>) : TagAdapter<SubjectAnswerRes>(datas) {

    override fun getView(parent: FlowLayout, position: Int, t: SubjectAnswerRes): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_answer, parent, false)
        view.findViewById<TextView>(R.id.tv_answer).apply {
            text = t.answer ?: ""
            // Only isSelect equal to 1 sets the view's selected state, which the item layout uses
            // to mark the chosen answer. A null answer text shows as empty.
            isSelected = t.isSelect == 1
        }
        return view
    }
}
