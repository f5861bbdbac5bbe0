/*
 * Action that opens the inquiry record detail screen for recordId through the activity's start
 * helper.
 */
package com.renbevan.tcjk.ui.circle.adapter

import com.renbevan.tcjk.ui.consult.activity.InquiryRecordDetailActivity

/**
 * 问诊记录
 */
internal class ShowInquiryRecordAction(val holder: ChatAdapter.TxtViewHolder, val recordId: Long) : () -> Unit {
    override fun invoke() {
        InquiryRecordDetailActivity.start(holder.adapter.activity, recordId)
    }
}
