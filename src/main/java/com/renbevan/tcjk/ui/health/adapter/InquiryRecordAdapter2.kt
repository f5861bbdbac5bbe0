/*
 * Lists inquiry records with their date, their advice and their symptoms shown as a flow of tag
 * labels. Each bind builds a fresh LabelAdapter for the row's TagFlowLayout from the record's
 * symptoms. It also sets the gray divider so that only the last row lacks one.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.data.healthy.response.RecordDTO
import com.renbevan.tcjk.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class InquiryRecordAdapter2(resId:Int,data:MutableList<RecordDTO>): BaseQuickAdapter<RecordDTO, BaseViewHolder>(resId,data) {
    override fun convert(helper: BaseViewHolder?, item: RecordDTO) {
        helper?.run {
            setText(R.id.tvDate,item.inquiryTime)
            setText(R.id.tvAdvice,item.suggestion)
            // Without symptoms the flow layout gets an empty adapter, so a recycled row drops
            // another row's tags.
            if (!item.symptoms.isNullOrEmpty()){
                item.symptoms!!.let {
                    // Null or empty symptom strings are filtered out so no blank tags appear; the
                    // tap callback does nothing.
                    val labelAdapter = LabelAdapter(this@InquiryRecordAdapter2.mContext,it.filter { it.isNullOrEmpty().not() },{})
                    getView<TagFlowLayout>(R.id.flowlayout).adapter = labelAdapter
                }
            } else {
                getView<TagFlowLayout>(R.id.flowlayout).adapter = LabelAdapter(this@InquiryRecordAdapter2.mContext, emptyList(), {})
            }
            // Both branches set visibility, because a recycled view that was once the last row
            // would otherwise keep its divider hidden.
            if (adapterPosition == data.size - 1){
                setVisible(R.id.dividerGray,false)
            }else{
                setVisible(R.id.dividerGray,true)
            }
        }
    }

    class LabelAdapter(var context: Context, labels: List<String>, listener:(position:Int)->Unit) : TagAdapter<String>(labels) {
        var listener = listener
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            // With a null parent, the layout_ attributes on the label's root are dropped, and the
            // flow layout sizes the view itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_sickness_label, null)
            // Keeps each tag on one line so a long symptom name does not wrap inside its label.
            view.findViewById<FilletButton>(R.id.tvText).setSingleLine(true)
            view.findViewById<FilletButton>(R.id.tvText).text = t
            return view
        }
    }
}
